/*
 * Callbacks the map presenter sends to its view about map readiness and camera movement.
 */
package com.lordeto.rider.mapsTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public interface MapViewListener {
    void onMapMapReady(GoogleMap googleMap);
    void onMapCameraIdle(LatLng latLng);
    void onMapCameraChange();
}
