/*
 * Holds a fare breakdown read from JSON by Jackson, with every amount kept as a string and unknown
 * JSON properties ignored rather than failing.
 */
package com.lordeto.rider.screens.rides.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FareDetails {

    @JsonProperty("total")
    public String total;
    @JsonProperty("subtotal")
    public String subtotal;
    @JsonProperty("promotions")
    public String promotions;
    @JsonProperty("tripFare")
    public String tripFare;

}
