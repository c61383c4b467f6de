package com.lordeto.rider.screens.favorites.save_favorites.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A place to save as a favourite, under the name the rider gave it. Null fields are left out of
 * the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AddFavoriteRequestBean {

    @JsonProperty("address")
    private String address;
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("longitude")
    private double longitude;
    @JsonProperty("name")
    private String name;

    public AddFavoriteRequestBean(String address, double latitude, double longitude, String name) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }
}
