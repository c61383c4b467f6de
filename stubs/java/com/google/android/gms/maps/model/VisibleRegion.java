/*
 * Stand-in for com.google.android.gms.maps.model.VisibleRegion from play-services-maps (the Maps SDK needs the
 * Google Play services app, absent here). The part of the map the camera shows, as the smallest enclosing bounds.
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
