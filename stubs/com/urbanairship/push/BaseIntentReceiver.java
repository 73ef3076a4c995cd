// Stand-in for the Urban Airship SDK (com.urbanairship.push.BaseIntentReceiver): the app-side
// receiver of the push library's broadcasts.
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Sorts the push broadcasts by action and hands each to the callback a subclass overrides:
 * channel registration, a received push (shown, silent, or else in the background), and a
 * notification opened, its button tapped, or dismissed.
 */
public abstract class BaseIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case PushManager.ACTION_CHANNEL_UPDATED:
                String channelId = intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID);
                if (intent.hasExtra(PushManager.EXTRA_ERROR) || channelId == null) {
                    onChannelRegistrationFailed(context);
                } else {
                    onChannelRegistrationSucceeded(context, channelId);
                }
                break;
            case PushManager.ACTION_PUSH_RECEIVED:
                PushMessage received = getMessage(intent);
                // A silent push (content-available) asks the app for work, so it is a received push too.
                if (TextUtils.isEmpty(received.getAlert()) && TextUtils.isEmpty(received.getPushBundle().getString("content-available"))) {
                    onBackgroundPushReceived(context, received);
                } else {
                    onPushReceived(context, received, getNotificationId(intent));
                }
                break;
            case PushManager.ACTION_NOTIFICATION_OPENED:
                String buttonId = intent.getStringExtra(PushManager.EXTRA_NOTIFICATION_BUTTON_ID);
                if (buttonId == null) {
                    onNotificationOpened(context, getMessage(intent), getNotificationId(intent));
                } else {
                    boolean foreground = intent.getBooleanExtra(PushManager.EXTRA_NOTIFICATION_BUTTON_FOREGROUND, false);
                    onNotificationActionOpened(context, getMessage(intent), getNotificationId(intent), buttonId, foreground);
                }
                break;
            case PushManager.ACTION_NOTIFICATION_DISMISSED:
                onNotificationDismissed(context, getMessage(intent), getNotificationId(intent));
                break;
            default:
                break;
        }
    }

    private static PushMessage getMessage(Intent intent) {
        Bundle bundle = intent.getBundleExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE);
        return new PushMessage(bundle);
    }

    private static int getNotificationId(Intent intent) {
        return intent.getIntExtra(PushManager.EXTRA_NOTIFICATION_ID, -1);
    }

    protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

    protected abstract void onChannelRegistrationFailed(Context context);

    protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

    protected abstract void onBackgroundPushReceived(Context context, PushMessage message);

    /**
     * @return whether the app handled the open
     */
    protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);

    protected abstract boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId,
                                                          String buttonId, boolean isForeground);

    protected abstract void onNotificationDismissed(Context context, PushMessage message, int notificationId);
}
