/*
 * Stand-in for com.google.android.gms.location.LocationRequest from play-services-location (fused location needs
 * the Google Play services app, absent here). How often and how precisely the stand-in
 * FusedLocationProviderClient asks the platform LocationManager for fixes.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private boolean fastestIntervalSet;
    private int priority = 102;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("illegal interval: " + millis);
        }
        interval = millis;
        if (!fastestIntervalSet) {
            fastestInterval = (long) (millis / 6.0);
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("illegal fastest interval: " + millis);
        }
        fastestIntervalSet = true;
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Fixes come no closer together than this, and no further apart than the interval allows. */
    long getFastestInterval() {
        return Math.min(fastestInterval, interval);
    }

    int getPriority() {
        return priority;
    }
}
