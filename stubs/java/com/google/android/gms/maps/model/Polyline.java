/*
 * Stand-in for com.google.android.gms.maps.model.Polyline from play-services-maps (the Maps SDK needs the
 * Google Play services app, absent here). A line kept by the stand-in GoogleMap: its points, width and colour.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private List<LatLng> points;
    private final float width;
    private int color = 0xff000000;

    /** Made by GoogleMap.addPolyline; the points are copied. */
    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void setColor(int color) {
        this.color = color;
    }
}
