// Stand-in for the Urban Airship SDK (com.urbanairship.push.notifications.DefaultNotificationFactory):
// the look of the notifications a push shows.
package com.urbanairship.push.notifications;

import android.content.Context;

/**
 * Takes the icon and accent colour for push notifications. No push arrives in this stand-in, so
 * nothing is built from them and they are not kept.
 */
public class DefaultNotificationFactory {

    public DefaultNotificationFactory(Context context) {
    }

    public void setSmallIconId(int smallIconId) {
    }

    public void setColor(int color) {
    }
}
