/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback from play-services-maps (the Maps SDK needs the
 * Google Play services app, absent here). Called by the stand-in SupportMapFragment.getMapAsync.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
