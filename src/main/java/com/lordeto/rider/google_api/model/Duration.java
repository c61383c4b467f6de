/*
 * Maps the duration object of a directions leg, reached through Legs.getDuration, and skips every
 * other key.
 */
package com.lordeto.rider.google_api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A leg's duration; value is in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Duration {

    /**
     * A primitive, so value reads as 0 when the key is absent.
     */
    @JsonProperty("value")
    private long value;

    public long getValue() {
        return value;
    }
}
