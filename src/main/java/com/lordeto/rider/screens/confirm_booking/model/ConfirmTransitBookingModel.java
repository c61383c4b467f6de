/*
 * Wraps a single transit id as a JSON object for Jackson under the key transitId. A null id is
 * left out, and undeclared keys are kept in additionalProperties and written back out.
 */
package com.lordeto.rider.screens.confirm_booking.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * ConfirmTransitBookingModel model Bean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "transitId"
})
public class ConfirmTransitBookingModel {

    // Boxed Integer, so an unset id is omitted rather than sent as 0. Ids beyond the int range
    // cannot be held here, unlike the long transit id in ConfirmBookingRequestBean.
    @JsonProperty("transitId")
    private Integer transitId;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("transitId")
    public Integer getTransitId() {
        return transitId;
    }

    @JsonProperty("transitId")
    public void setTransitId(Integer transitId) {
        this.transitId = transitId;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
