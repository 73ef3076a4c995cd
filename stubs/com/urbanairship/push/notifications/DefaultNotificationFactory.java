// Stand-in for the Urban Airship SDK (com.urbanairship.push.notifications.DefaultNotificationFactory):
// the look of the notifications a push shows.
package com.urbanairship.push.notifications;

import android.content.Context;

/**
 * Keeps the icon and accent colour for push notifications. No push arrives in this stand-in,
 * so nothing is built from them yet.
 */
public class DefaultNotificationFactory {

    private int smallIconId;
    private int color;

    public DefaultNotificationFactory(Context context) {
        this.smallIconId = context.getApplicationInfo().icon;
    }

    public void setSmallIconId(int smallIconId) {
        this.smallIconId = smallIconId;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
