package com.lordeto.rider.screens.multiple_drops.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One drop of a running trip, sent when its drops are changed. tag is "STOP1", "STOP2", ... or
 * "DESTINATION"; dropStatus is the drop's state, "PENDING" for a drop not reached yet. Null fields
 * are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MultipleDropsLocationList {

    @JsonProperty("dropStatus")
    private String dropStatus;
    @JsonProperty("transitId")
    private int transitId;
    @JsonProperty("latitude")
    private Double latitude;
    @JsonProperty("longitude")
    private Double longitude;
    @JsonProperty("locationName")
    private String locationName;
    @JsonProperty("tag")
    private String tag;

    public MultipleDropsLocationList(String dropStatus, int transitId, Double latitude, Double longitude,
                                     String locationName, String tag) {
        this.dropStatus = dropStatus;
        this.transitId = transitId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
        this.tag = tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
