/*
 * Stand-in for com.google.android.gms.location.LocationServices from play-services-location (fused location
 * needs the Google Play services app, absent here). Hands out the stand-in clients, which work from the
 * platform LocationManager.
 */
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
