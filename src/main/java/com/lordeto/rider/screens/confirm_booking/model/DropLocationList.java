package com.lordeto.rider.screens.confirm_booking.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One drop of a booked trip (ConfirmBookingModel.dropLocationList), in route order; the last one
 * is the destination. dropStatus is the drop's state as the trip screen compares it, e.g.
 * "PENDING" or "REACHED". Serializable like the model that holds it. Unknown JSON keys are
 * skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DropLocationList implements Serializable {

    @JsonProperty("dropStatus")
    private String dropStatus;
    @JsonProperty("latitude")
    private Double latitude;
    @JsonProperty("longitude")
    private Double longitude;
    @JsonProperty("locationName")
    private String locationName;

    public String getDropStatus() {
        return dropStatus;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getLocationName() {
        return locationName;
    }
}
