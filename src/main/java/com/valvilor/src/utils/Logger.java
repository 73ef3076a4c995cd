package com.valvilor.src.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Messages go out only while the Constants.LOGGER_KEY setting
 * is on; ValvilorApplication stores it from R.bool.logger before the first call, so release
 * builds stay silent.
 */
public class Logger {

    private static boolean enabled() {
        try {
            return Settings.getInstance().getValue(Constants.LOGGER_KEY, false);
        } catch (RuntimeException e) {
            // No application yet (e.g. a plain unit test): nothing to read the flag from.
            return false;
        }
    }

    public static void d(String tag, String message) {
        if (enabled()) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void d(String tag, Throwable throwable) {
        if (enabled()) {
            Log.d(tag, String.valueOf(throwable), throwable);
        }
    }

    public static void i(String tag, String message) {
        if (enabled()) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void w(String tag, String message) {
        if (enabled()) {
            Log.w(tag, String.valueOf(message));
        }
    }
}
