/*
 * Once the lightbox image view is attached to a window, reads the image URL, width and height from
 * the launch extras and asks the activity's presenter to prepare that image.
 */
package io.intercom.android.sdk.conversation.lightbox;

import android.os.Bundle;

import io.intercom.android.sdk.views.AttachedImageView;

class LightboxActivity$1 implements AttachedImageView.OnAttachedToWindowListener {
    final LightboxActivity activity;
    final Bundle extras;

    LightboxActivity$1(LightboxActivity activity, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void callback() {
        // Missing extras fall back to an empty URL and zero sizes; hardware acceleration is read
        // here because a view only reports it once attached.
        this.activity.presenter.prepareImage(this.extras.getString("image_url", ""), this.extras.getInt("image_width", 0), this.extras.getInt("image_height", 0), this.activity.imageView.isHardwareAccelerated());
    }
}
