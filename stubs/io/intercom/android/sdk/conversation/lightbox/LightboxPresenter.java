// Stand-in for the Intercom SDK's lightbox presenter
// (io.intercom.android.sdk.conversation.lightbox): loads the image the lightbox shows.
package io.intercom.android.sdk.conversation.lightbox;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads the image into the view with Picasso. A hardware canvas cannot draw bitmaps larger than
 * its texture limit, so there the image is scaled down to fit it.
 */
public class LightboxPresenter {

    /** The smallest texture size every GPU supports. */
    private static final int MAX_TEXTURE_SIZE = 2048;

    private final ImageView imageView;

    public LightboxPresenter(ImageView imageView) {
        this.imageView = imageView;
    }

    public void prepareImage(String url, int width, int height, boolean hardwareAccelerated) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        float scale = 1f;
        if (hardwareAccelerated && Math.max(width, height) > MAX_TEXTURE_SIZE) {
            scale = (float) MAX_TEXTURE_SIZE / Math.max(width, height);
        }
        if (scale < 1f) {
            Picasso.with(imageView.getContext()).load(url)
                    .resize(Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)))
                    .into(imageView);
        } else {
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        }
    }
}
