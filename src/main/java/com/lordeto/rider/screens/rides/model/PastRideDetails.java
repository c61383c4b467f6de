/*
 * Wraps one page of ride history read from JSON by Jackson: the rides plus a total count, which
 * TripsPresenter checks for zero. Any JSON property not mapped to a field goes into
 * additionalProperties through the any-setter, and the any-getter writes those back out, so such
 * properties are kept rather than rejected.
 */
package com.lordeto.rider.screens.rides.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "totalSize",
    "pastRides"
})
public class PastRideDetails {

    @JsonProperty("pastRides")
    private List<PastRide> pastRides = null;
    @JsonProperty("totalSize")
    private Integer totalSize;
    // Skipped by normal property mapping and filled only through setAdditionalProperty.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("totalSize")
    public Integer getTotalSize() {
        return totalSize;
    }

    @JsonProperty("totalSize")
    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    @JsonProperty("pastRides")
    public List<PastRide> getPastRides() {
        return pastRides;
    }


    @JsonProperty("pastRides")
    public void setPastRides(List<PastRide> pastRides) {
        this.pastRides = pastRides;
    }

    // Returns the map itself rather than a copy, so changes made by the caller reach this object.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
