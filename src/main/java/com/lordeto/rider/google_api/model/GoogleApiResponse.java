package com.lordeto.rider.google_api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * One Maps web reply: autocomplete fills predictions, place details fills result and directions
 * fills routes. Keys not mapped here are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleApiResponse {

    @JsonProperty("status")
    private String status;

    @JsonProperty("predictions")
    private List<PlaceModel> placeModelList;

    @JsonProperty("result")
    private PlaceModel placeModel;

    @JsonProperty("routes")
    private ArrayList<Routes> routesArrayList;

    public String getStatus() {
        return status;
    }

    public List<PlaceModel> getPlaceModelList() {
        return placeModelList;
    }

    public PlaceModel getPlaceModel() {
        return placeModel;
    }

    public ArrayList<Routes> getRoutesArrayList() {
        return routesArrayList;
    }
}
