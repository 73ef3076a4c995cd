// Stand-in for the Urban Airship SDK (com.urbanairship.Logger): the library's log.
package com.urbanairship;

import android.util.Log;

/**
 * Writes to logcat under one tag; messages below {@link #logLevel} are dropped.
 */
public class Logger {

    private static final String TAG = "UALib";

    /**
     * A android.util.Log priority; take-off sets it from the options, and the app may change it.
     */
    public static int logLevel = Log.INFO;

    private Logger() {
    }

    public static void info(String message) {
        if (logLevel <= Log.INFO) {
            Log.i(TAG, message);
        }
    }
}
