/*
 * Declares drawing on a given GoogleMap: routes from a directions reply with a pickup point, an
 * ETA text, and a driver marker moved to new coordinates.
 */
package com.lordeto.rider.mapsTask;

import com.lordeto.rider.google_api.model.Routes;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface IPolylineTaskPresenter {

    void setGoogleMap(GoogleMap googleMap);

    void setEta(String time);

    void drawRoutes(final List<Routes> routesList, String pickupAddress, LatLng pickupLatLng);

    void moveDriverMarker(LatLng coordinate, boolean hideDriverTitle, String title);
}
