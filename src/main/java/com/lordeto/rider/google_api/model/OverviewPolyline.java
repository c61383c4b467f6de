/*
 * Holds the encoded overview_polyline string of a route, as the text Google sends.
 */
package com.lordeto.rider.google_api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A route's whole path in Google's encoded polyline format.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OverviewPolyline {

    /**
     * Stays encoded; it must be decoded into points before it can be drawn.
     */
    @JsonProperty("points")
    private String points;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
