// Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptor): the image of a
// map marker or overlay.
package com.google.android.gms.maps.model;

/**
 * Opaque to the app; made by {@link BitmapDescriptorFactory}. The plain map draws no overlay, so
 * it keeps no image.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
