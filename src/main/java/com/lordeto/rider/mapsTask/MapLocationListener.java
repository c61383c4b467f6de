/*
 * Receives location updates as LatLng values and errors needing a permission dialog.
 */
package com.lordeto.rider.mapsTask;

import com.google.android.gms.maps.model.LatLng;

public interface MapLocationListener {

    void onLocationUpdate(LatLng l);

    void showLocationPermissionDialog(Exception e);

}
