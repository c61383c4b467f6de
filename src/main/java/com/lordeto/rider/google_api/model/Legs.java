/*
 * Maps one leg of a directions route and keeps only its end point, end address and duration.
 */
package com.lordeto.rider.google_api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One leg of a route, ending at a stop: where it ends and how long it takes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Legs {

    /**
     * Where this leg ends, the next leg starts, if there is one.
     */
    @JsonProperty("end_location")
    private GoogleLocation endLocationLatLng;

    @JsonProperty("end_address")
    private String endAddress;

    /**
     * Null when the reply has no duration key; check it before calling getValue.
     */
    @JsonProperty("duration")
    private Duration duration;

    public GoogleLocation getEndLocationLatLng() {
        return endLocationLatLng;
    }

    public void setEndLocationLatLng(GoogleLocation endLocationLatLng) {
        this.endLocationLatLng = endLocationLatLng;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public Duration getDuration() {
        return duration;
    }
}
