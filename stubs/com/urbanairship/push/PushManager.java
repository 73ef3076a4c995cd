// Stand-in for the Urban Airship SDK (com.urbanairship.push.PushManager): the push settings and
// the channel of this install.
package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.urbanairship.push.notifications.DefaultNotificationFactory;

import java.util.UUID;

/**
 * Holds the channel id, made on the first take-off and kept in this install's preferences so it
 * outlives restarts. Also names the broadcasts {@link BaseIntentReceiver} handles.
 */
public class PushManager {

    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";

    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
    /** Present on a CHANNEL_UPDATED broadcast when the registration failed. */
    public static final String EXTRA_ERROR = "com.urbanairship.push.EXTRA_ERROR";
    public static final String EXTRA_PUSH_MESSAGE_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_BUTTON_ID = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID";
    public static final String EXTRA_NOTIFICATION_BUTTON_FOREGROUND = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_FOREGROUND";

    private static final String PREFS = "com.urbanairship.push";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_PUSH_ENABLED = "push_enabled";
    private static final String KEY_USER_NOTIFICATIONS_ENABLED = "user_notifications_enabled";

    private final SharedPreferences prefs;

    public PushManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_CHANNEL_ID, null) == null) {
            prefs.edit().putString(KEY_CHANNEL_ID, UUID.randomUUID().toString()).apply();
        }
    }

    public String getChannelId() {
        return prefs.getString(KEY_CHANNEL_ID, null);
    }

    /**
     * No push is shown here, so the factory is not kept.
     */
    public void setNotificationFactory(DefaultNotificationFactory factory) {
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_USER_NOTIFICATIONS_ENABLED, enabled).apply();
    }

    public void setPushEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_PUSH_ENABLED, enabled).apply();
    }
}
