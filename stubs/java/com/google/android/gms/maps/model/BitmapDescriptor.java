/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor from play-services-maps (the Maps SDK needs the
 * Google Play services app, absent here). Holds a marker image: a Bitmap, or a drawable resource decoded on first use.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /**
     * The image, decoding the resource with the map's context the first time; null if it can't be decoded.
     */
    Bitmap getBitmap(Context context) {
        if (bitmap == null && resourceId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        return bitmap;
    }
}
