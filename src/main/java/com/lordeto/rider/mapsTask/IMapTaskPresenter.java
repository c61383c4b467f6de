/*
 * Declares how a map screen sets up its map, changes the map padding, clears a marker, and
 * creates, starts and stops location updates that report to a MapLocationListener.
 */
package com.lordeto.rider.mapsTask;

import com.google.android.gms.maps.SupportMapFragment;

public interface IMapTaskPresenter {

    void initializeMap(SupportMapFragment mapFragment, MapViewListener mapViewListener);

    void setMapTopPadding(int topPadding);

    void setMapBottomPadding(int bottomPadding);

    void createFusedLocationClient();

    void createLocationRequest(MapLocationListener mapLocationViewListener);

    void startLocationUpdates();

    void stopLocationUpdates();

    void clearMarker();

}
