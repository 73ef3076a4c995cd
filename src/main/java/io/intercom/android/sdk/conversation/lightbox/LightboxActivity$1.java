package io.intercom.android.sdk.conversation.lightbox;

import android.os.Bundle;

import io.intercom.android.sdk.views.AttachedImageView;

class LightboxActivity$1 implements AttachedImageView.OnAttachedToWindowListener {
    final /* synthetic */ LightboxActivity this$0;
    final /* synthetic */ Bundle val$extras;

    LightboxActivity$1(LightboxActivity lightboxActivity, Bundle bundle) {
        this.this$0 = lightboxActivity;
        this.val$extras = bundle;
    }

    @Override // io.intercom.android.sdk.views.AttachedImageView.OnAttachedToWindowListener
    public void callback() {
        // Runs only once the view is attached, because isHardwareAccelerated reflects the window
        // then. Absent extras give an empty URL and zero size.
        this.this$0.presenter.prepareImage(this.val$extras.getString("image_url", ""), this.val$extras.getInt("image_width", 0), this.val$extras.getInt("image_height", 0), this.this$0.imageView.isHardwareAccelerated());
    }
}
