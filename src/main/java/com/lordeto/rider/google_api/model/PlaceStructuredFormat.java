package com.lordeto.rider.google_api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A prediction's structured_formatting: the place's name and the rest of its address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlaceStructuredFormat {

    @JsonProperty("main_text")
    private String main_text;

    @JsonProperty("secondary_text")
    private String secondary_text;

    public String getMain_text() {
        return main_text;
    }

    public String getSecondary_text() {
        return secondary_text;
    }
}
