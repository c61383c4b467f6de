/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory from play-services-maps (the Maps SDK
 * needs the Google Play services app, absent here). Makes BitmapDescriptors for marker icons.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("null bitmap");
        }
        return new BitmapDescriptor(image, 0);
    }

    /** The drawable must be a bitmap (PNG/JPEG); it is decoded when the map first needs it. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
