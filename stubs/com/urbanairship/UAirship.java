// Stand-in for the Urban Airship SDK (com.urbanairship.UAirship): a push service with no server,
// giving the app a channel and the registration broadcast.
package com.urbanairship;

import android.app.Application;
import android.content.Intent;

import com.urbanairship.push.PushManager;

/**
 * The library's entry point. Take-off happens once per process, from Application.onCreate.
 */
public class UAirship {

    private static UAirship sharedAirship;

    private final PushManager pushManager;

    /**
     * Called once take-off is done; {@link #shared()} already works inside it.
     */
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private UAirship(Application application) {
        this.pushManager = new PushManager(application);
    }

    /**
     * Stores the options, readies the push manager and its channel, calls the callback, then
     * reports the channel to the app's receivers, as a finished channel registration does.
     */
    public static void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback readyCallback) {
        if (application == null) {
            throw new IllegalArgumentException("Application argument must not be null");
        }
        if (options == null) {
            options = new AirshipConfigOptions.Builder().build();
        }
        Logger.logLevel = options.getLoggerLevel();
        UAirship airship = new UAirship(application);
        synchronized (UAirship.class) {
            sharedAirship = airship;
        }
        if (readyCallback != null) {
            readyCallback.onAirshipReady(airship);
        }

        Intent intent = new Intent(PushManager.ACTION_CHANNEL_UPDATED)
                .putExtra(PushManager.EXTRA_CHANNEL_ID, airship.pushManager.getChannelId())
                .addCategory(application.getPackageName())
                .setPackage(application.getPackageName());
        application.sendBroadcast(intent);
    }

    public static synchronized UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
