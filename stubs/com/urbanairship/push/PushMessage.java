// Stand-in for the Urban Airship SDK (com.urbanairship.push.PushMessage): one push payload.
package com.urbanairship.push;

import android.os.Bundle;

/**
 * Wraps the push's key/value bundle; the text to show sits under {@link #EXTRA_ALERT}.
 */
public class PushMessage {

    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle == null ? new Bundle() : pushBundle;
    }

    /**
     * The alert text, or null for a push that shows nothing.
     */
    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("PushMessage{");
        String separator = "";
        for (String key : pushBundle.keySet()) {
            builder.append(separator).append(key).append('=').append(pushBundle.get(key));
            separator = ", ";
        }
        return builder.append('}').toString();
    }
}
