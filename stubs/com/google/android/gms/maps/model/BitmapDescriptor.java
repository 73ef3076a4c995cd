// Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptor): holds the image
// of a map marker or overlay.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Opaque to the app; made by {@link BitmapDescriptorFactory}.
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
