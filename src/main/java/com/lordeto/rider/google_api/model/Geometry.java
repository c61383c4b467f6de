/*
 * Maps a place's geometry object from a details result, reached through PlaceModel.getGeometry;
 * the app can also build one itself.
 */
package com.lordeto.rider.google_api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A place's geometry; only its location is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Geometry {

    @JsonProperty("location")
    private GoogleLocation googleLocation;

    /**
     * Jackson needs a no-arg constructor because another constructor is declared.
     */
    public Geometry() {
    }

    /**
     * Lets app code wrap a location it already has, for use with PlaceModel.setGeometry.
     */
    public Geometry(GoogleLocation googleLocation) {
        this.googleLocation = googleLocation;
    }

    public GoogleLocation getGoogleLocation() {
        return googleLocation;
    }
}
