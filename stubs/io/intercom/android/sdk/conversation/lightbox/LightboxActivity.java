// Stand-in for the Intercom SDK (io.intercom.android.sdk.conversation.lightbox.LightboxActivity):
// the full-screen view of an image from a support conversation.
package io.intercom.android.sdk.conversation.lightbox;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import io.intercom.android.sdk.views.AttachedImageView;

/**
 * Shows the image named by the "image_url", "image_width" and "image_height" extras. The image is
 * prepared once the view is attached, when hardware acceleration is known. Holds no anonymous
 * classes: the listener is the activity itself.
 */
public class LightboxActivity extends Activity implements AttachedImageView.OnAttachedToWindowListener {

    LightboxPresenter presenter;
    AttachedImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new AttachedImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        presenter = new LightboxPresenter(imageView);
        imageView.setOnAttachedToWindowListener(this);
        setContentView(imageView);
    }

    @Override
    public void callback() {
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        presenter.prepareImage(extras.getString("image_url", ""), extras.getInt("image_width", 0),
                extras.getInt("image_height", 0), imageView.isHardwareAccelerated());
    }
}
