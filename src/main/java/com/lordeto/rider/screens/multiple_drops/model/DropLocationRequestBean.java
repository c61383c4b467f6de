package com.lordeto.rider.screens.multiple_drops.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One drop of a booking request (ConfirmBookingRequestBean.dropLocationList), in the order the
 * rider will reach them. Null fields are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DropLocationRequestBean {

    @JsonProperty("latitude")
    private Double latitude;
    @JsonProperty("longitude")
    private Double longitude;
    @JsonProperty("locationName")
    private String locationName;

    public DropLocationRequestBean(Double latitude, Double longitude, String locationName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
    }
}
