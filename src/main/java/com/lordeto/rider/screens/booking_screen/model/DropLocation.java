package com.lordeto.rider.screens.booking_screen.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A point with a name: a drop of the fare-estimate request, and also the driver's last known
 * position read back for a trip, where timeStamp is set and locationName may be absent. A request
 * carries timeStamp 0. Null fields are left out of the JSON and unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DropLocation {

    @JsonProperty("latitude")
    private Double latitude;
    @JsonProperty("longitude")
    private Double longitude;
    @JsonProperty("locationName")
    private String locationName;
    @JsonProperty("timeStamp")
    private long timeStamp;

    public DropLocation() {
    }

    public DropLocation(Double latitude, Double longitude, String locationName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
