// Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptorFactory).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Builds descriptors right away, without the map service the real factory needs first.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Decodes the image file; an unreadable file gives a descriptor without a bitmap.
     */
    public static BitmapDescriptor fromPath(String absolutePath) {
        return new BitmapDescriptor(BitmapFactory.decodeFile(absolutePath));
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
