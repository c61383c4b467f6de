/*
 * Stand-in for com.google.android.gms.location.LocationCallback from play-services-location (fused location needs
 * the Google Play services app, absent here). Receives the fixes of FusedLocationProviderClient.requestLocationUpdates.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
