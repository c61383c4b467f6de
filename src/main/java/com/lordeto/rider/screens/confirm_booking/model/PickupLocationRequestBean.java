package com.lordeto.rider.screens.confirm_booking.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The pickup of a booking request (ConfirmBookingRequestBean.pickuplatlong). Null fields are left
 * out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PickupLocationRequestBean {

    @JsonProperty("latitude")
    private Double latitude;
    @JsonProperty("longitude")
    private Double longitude;
    @JsonProperty("locationName")
    private String locationName;

    public PickupLocationRequestBean(Double latitude, Double longitude, String locationName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
    }
}
