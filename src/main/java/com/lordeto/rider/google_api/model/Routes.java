/*
 * Maps one route from a directions reply: its overview line for drawing and its legs for per-stop
 * end points and durations.
 */
package com.lordeto.rider.google_api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * One directions route: its encoded overview line and one leg per stop, in order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Routes {

    @JsonProperty("overview_polyline")
    private OverviewPolyline overviewPolyline;

    /**
     * Google returns one leg with no waypoints, and with waypoints one more leg than there are
     * waypoints.
     */
    @JsonProperty("legs")
    private ArrayList<Legs> legsArrayList;

    public OverviewPolyline getOverviewPolyline() {
        return overviewPolyline;
    }

    public void setOverviewPolyline(OverviewPolyline overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    public ArrayList<Legs> getLegsArrayList() {
        return legsArrayList;
    }

    public void setLegsArrayList(ArrayList<Legs> legsArrayList) {
        this.legsArrayList = legsArrayList;
    }
}
