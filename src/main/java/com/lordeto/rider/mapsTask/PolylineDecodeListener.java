/*
 * Receives the list of points decoded from an encoded route polyline.
 */
package com.lordeto.rider.mapsTask;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface PolylineDecodeListener {
    void onPolyLineDecodeList(List<LatLng> latLngList);
}
