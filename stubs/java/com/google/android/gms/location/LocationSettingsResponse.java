/*
 * Stand-in for com.google.android.gms.location.LocationSettingsResponse from play-services-location (the settings
 * check needs the Google Play services app, absent here). The result of a settings check that passed; the app
 * reads nothing from it.
 */
package com.google.android.gms.location;

public final class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
