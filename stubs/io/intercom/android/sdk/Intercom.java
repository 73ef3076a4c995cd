// Stand-in for the Intercom SDK (io.intercom.android.sdk.Intercom): a support-chat service with
// no server; it keeps who the user is and logs what would be sent.
package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;
import java.util.Map;

/**
 * One client per process, made by {@link #initialize}. The user and attributes are kept in
 * memory; opening the composer only logs, as there is no chat to open.
 */
public class Intercom {

    private static final String TAG = "Intercom";

    private static Intercom client;

    private final Application application;
    private final String appId;
    private String userId;
    private boolean identified;
    private final Map<String, Object> userAttributes = new HashMap<>();

    private Intercom(Application application, String appId) {
        this.application = application;
        this.appId = appId;
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        client = new Intercom(application, appId);
    }

    public static synchronized Intercom client() {
        if (client == null) {
            throw new IllegalStateException("Please call Intercom.initialize() before requesting the client.");
        }
        return client;
    }

    public synchronized void registerIdentifiedUser(Registration registration) {
        userId = registration.getUserId();
        identified = true;
        userAttributes.clear();
        userAttributes.putAll(registration.getUserAttributes());
        Log.i(TAG, "Registered user " + userId + " for app " + appId);
    }

    public synchronized void registerUnidentifiedUser() {
        userId = null;
        identified = false;
        userAttributes.clear();
    }

    /**
     * Merges the attributes into the current user's, the way an update does on the server.
     */
    public synchronized void updateUser(Map<String, Object> attributes) {
        userAttributes.putAll(attributes);
    }

    /**
     * The signature and push token would go to the server with each call; there is none.
     */
    public void setSecureMode(String hmac, String data) {
    }

    public void setupGCM(String regId, int iconResId) {
    }

    public synchronized void displayMessageComposer() {
        Log.i(TAG, "Message composer requested by " + (identified ? "user " + userId : "an unidentified user")
                + " " + userAttributes + " of " + application.getPackageName() + "; no chat service in this build.");
    }
}
