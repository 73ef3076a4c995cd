// Stand-in for Google Play Services GCM (com.google.android.gms.gcm.GoogleCloudMessaging):
// no push service is reachable here, so registration hands out a local per-install id.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Registration without a network: the id is a UUID made on the first call and kept in this
 * install's preferences, so it stays the same until the app data is cleared, as a real
 * registration id does.
 */
public class GoogleCloudMessaging {

    private static final String PREFS = "com.google.android.gms.gcm";
    private static final String KEY_INSTALL_ID = "install_id";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /**
     * Returns the registration id of this install. The sender ids take part in the id, since a
     * registration belongs to the senders it was made for.
     */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String installId = prefs.getString(KEY_INSTALL_ID, null);
        if (installId == null) {
            installId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_INSTALL_ID, installId).apply();
        }
        StringBuilder senders = new StringBuilder();
        for (String senderId : senderIds) {
            senders.append(senderId).append(',');
        }
        return installId + ":" + Integer.toHexString(senders.toString().hashCode());
    }
}
