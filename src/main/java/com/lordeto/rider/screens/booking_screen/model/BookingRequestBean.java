/*
 * Request body for the estimate call, written to JSON by Jackson with the drop list before the
 * pickup location. Null fields are left out of the output. Any extra keys placed in the
 * additional-properties map are written as top-level fields next to the declared ones.
 */
package com.lordeto.rider.screens.booking_screen.model;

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
        "dropLocationDtoList",
        "pickupLocation"
})
public class BookingRequestBean {

    @JsonProperty("dropLocationDtoList")
    private List<DropLocation> dropLocationDtoList = null;
    @JsonProperty("pickupLocation")
    private PickupLocation pickupLocation;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("dropLocationDtoList")
    public List<DropLocation> getDropLocationDtoList() {
        return dropLocationDtoList;
    }

    @JsonProperty("dropLocationDtoList")
    public void setDropLocationDtoList(List<DropLocation> dropLocationDtoList) {
        this.dropLocationDtoList = dropLocationDtoList;
    }

    @JsonProperty("pickupLocation")
    public PickupLocation getPickupLocation() {
        return pickupLocation;
    }

    @JsonProperty("pickupLocation")
    public void setPickupLocation(PickupLocation pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the map itself, so entries a caller adds here show up in the serialized request.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // Takes JSON keys that match no declared property when the bean is read; a repeated name
        // replaces the earlier value.
        this.additionalProperties.put(name, value);
    }
}
