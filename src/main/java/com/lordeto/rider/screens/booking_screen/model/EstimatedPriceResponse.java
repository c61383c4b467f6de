/*
 * Payload of the estimate reply: prices per category, route distance and duration, the encoded
 * route polyline and the last payment mode. Unknown JSON keys are ignored, so extra server fields
 * do not stop parsing.
 */
package com.lordeto.rider.screens.booking_screen.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EstimatedPriceResponse {
    @JsonProperty("priceDtos")
    public List<BookingPriceModel> priceDtos;
    @JsonProperty("estimatedDistance")
    public double estimatedDistance;
    @JsonProperty("estimatedDuration")
    public int estimatedDuration;
    @JsonProperty("overviewPolyline")
    public String overviewPolyline;
    @JsonProperty("previousPaymentMode")
    public String previousPaymentMode;
}
