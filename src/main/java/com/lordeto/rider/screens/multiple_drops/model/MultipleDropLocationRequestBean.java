/*
 * Request body for adding drops, which Jackson serializes as an object with dropLocationsList
 * followed by transitId.
 */
package com.lordeto.rider.screens.multiple_drops.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NON_NULL drops a field from the JSON while it is null, so an unset list or transit id is not
 * sent at all.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "dropLocationsList",
        "transitId"
})
public class MultipleDropLocationRequestBean {

    @JsonProperty("dropLocationsList")
    private List<MultipleDropsLocationList> dropLocationsList = null;
    @JsonProperty("transitId")
    private Integer transitId;
    // Extra keys read from JSON are collected here by the any-setter and written back as top-level
    // fields by the any-getter; the map itself is never a named property.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("dropLocationsList")
    public List<MultipleDropsLocationList> getDropLocationsList() {
        return dropLocationsList;
    }

    @JsonProperty("dropLocationsList")
    public void setDropLocationsList(List<MultipleDropsLocationList> dropLocationsList) {
        this.dropLocationsList = dropLocationsList;
    }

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
