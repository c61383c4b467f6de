/*
 * Holds a vehicle's brand, model and vehicle number as strings mapped from JSON.
 */
package com.lordeto.rider.screens.rides.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Vehicle {

    @JsonProperty("brand")
    public String brand;
    @JsonProperty("model")
    public String model;
    @JsonProperty("vehicleNumber")
    public String vehicleNumber;

}
