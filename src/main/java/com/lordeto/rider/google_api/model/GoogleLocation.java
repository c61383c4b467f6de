/*
 * Maps a Google lat/lng pair, used for place geometry and for leg end points.
 */
package com.lordeto.rider.google_api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A point as Google writes it: {"lat": .., "lng": ..}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleLocation {

    /**
     * Primitives: a missing key reads as 0.0, which cannot be told apart from a real zero.
     */
    @JsonProperty("lat")
    private double lat;

    @JsonProperty("lng")
    private double lng;

    /**
     * Required by Jackson because the two-argument constructor exists.
     */
    public GoogleLocation() {
    }

    public GoogleLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
