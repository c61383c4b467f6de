/*
 * Holds a location read from JSON by Jackson, with its coordinates as a list of strings; the JSON
 * key _id fills id, and unknown keys are ignored.
 */
package com.lordeto.rider.screens.rides.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Loc {

    @JsonProperty("_id")
    public String id;
    @JsonProperty("type")
    public String type;
    @JsonProperty("coordinates")
    public List<String> coordinates = null;
    @JsonProperty("updatedAt")
    public String updatedAt;
    @JsonProperty("createdAt")
    public String createdAt;

}
