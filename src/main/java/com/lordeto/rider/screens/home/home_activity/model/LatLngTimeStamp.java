/*
 * Plain Jackson holder for a latitude, longitude and long timestamp; missing keys leave zero.
 */
package com.lordeto.rider.screens.home.home_activity.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LatLngTimeStamp {

    @JsonProperty("lat")
    public double lat;
    @JsonProperty("lng")
    public double lng;
    @JsonProperty("timeStamp")
    public long timeStamp;

}
