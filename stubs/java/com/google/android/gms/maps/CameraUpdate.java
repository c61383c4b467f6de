/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate from play-services-maps (the Maps SDK needs the
 * Google Play services app, absent here). A camera move made by CameraUpdateFactory: either a fixed position,
 * or bounds to fit, which are turned into a position against the map's size when the move is applied.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera position this update leads to on the given map. */
    CameraPosition resolve(GoogleMap map) {
        if (position != null) {
            return position;
        }
        return map.fitBounds(bounds, padding);
    }
}
