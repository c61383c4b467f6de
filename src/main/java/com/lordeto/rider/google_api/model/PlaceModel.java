/*
 * Maps one place from either autocomplete or place details. A field stays null when that reply
 * does not carry it, so a prediction has no geometry until a details result or setGeometry
 * supplies one.
 */
package com.lordeto.rider.google_api.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A place: an autocomplete prediction (description, place_id, structured_formatting) or a place
 * details result (geometry). country is set by the app from reverse geocoding, never by Google.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlaceModel {

    @JsonProperty("description")
    private String description;

    /**
     * The id passed to GoogleApiService.getPlacesDetails as place_id.
     */
    @JsonProperty("place_id")
    private String place_id;

    /**
     * Null for autocomplete predictions.
     */
    @JsonProperty("geometry")
    private Geometry geometry;

    @JsonProperty("structured_formatting")
    private PlaceStructuredFormat placeStructuredFormat;

    @JsonIgnore
    private String country;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlace_id() {
        return place_id;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public PlaceStructuredFormat getPlaceStructuredFormat() {
        return placeStructuredFormat;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
