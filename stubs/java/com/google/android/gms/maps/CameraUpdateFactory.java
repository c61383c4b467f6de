/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory from play-services-maps (the Maps SDK needs the
 * Google Play services app, absent here). Makes the CameraUpdates the stand-in GoogleMap applies.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        if (cameraPosition == null) {
            throw new NullPointerException("CameraPosition must not be null");
        }
        return new CameraUpdate(cameraPosition, null, 0);
    }

    /**
     * Fits the bounds inside the map (less its padding and this padding in px), centred, at the largest zoom
     * that shows them whole. The map must have been laid out when the update is applied.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        if (bounds == null) {
            throw new NullPointerException("LatLngBounds must not be null");
        }
        return new CameraUpdate(null, bounds, padding);
    }
}
