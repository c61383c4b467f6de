/*
 * Stand-in for com.google.android.gms.maps.UiSettings from play-services-maps (the Maps SDK needs the
 * Google Play services app, absent here). Keeps the map's UI switches; the stand-in map draws no controls and
 * handles only one-finger panning, so these change no behaviour here.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean tiltGesturesEnabled = true;
    private boolean mapToolbarEnabled = true;
    private boolean myLocationButtonEnabled = true;
    private boolean compassEnabled = true;
    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
