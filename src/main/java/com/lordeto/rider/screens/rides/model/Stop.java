/*
 * Holds one stop of a ride read from JSON by Jackson; the JSON keys name, mobileNumber and
 * toAddress fill the receiver and address fields, and endLoc nests a Loc.
 */
package com.lordeto.rider.screens.rides.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)

public class Stop {

    @JsonProperty("status")
    public String status;
    @JsonProperty("arrivalTime")
    public String arrivalTime;
    @JsonProperty("name")
    public String receiverName;
    @JsonProperty("mobileNumber")
    public String receiverMobileNumber;
    @JsonProperty("toAddress")
    public String address;
    @JsonProperty("endLoc")
    public Loc endLoc;

}
