/*
 * Jackson fills the annotated fields of each history row, and the getters only read them back, so
 * the app never changes a row after parsing. Keys absent from the JSON leave the text fields null
 * and the numeric ones at zero.
 */
package com.lordeto.rider.screens.rides.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One row of the trip history. bookingDateTime is UTC text such as "2024-05-01T10:15:00";
 * pickupLocation and dropLocation are plain addresses. Unknown JSON keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PastRide {

    @JsonProperty("transitId")
    private long transitId;
    /**
     * Public and without a getter, so callers read the field directly; Jackson still maps it
     * through the annotation.
     */
    @JsonProperty("rideNo")
    public String rideNo;
    @JsonProperty("bookingDateTime")
    private String bookingDateTime;
    /**
     * A primitive, so a missing total reads as 0.0 rather than null.
     */
    @JsonProperty("totalPrice")
    private double totalPrice;
    @JsonProperty("brand")
    private String brand;
    @JsonProperty("model")
    private String model;
    @JsonProperty("pickupLocation")
    private String pickupLocation;
    @JsonProperty("dropLocation")
    private String dropLocation;
    @JsonProperty("status")
    private String status;

    public long getTransitId() {
        return transitId;
    }

    public String getBookingDateTime() {
        return bookingDateTime;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public String getDropLocation() {
        return dropLocation;
    }

    public String getStatus() {
        return status;
    }
}
