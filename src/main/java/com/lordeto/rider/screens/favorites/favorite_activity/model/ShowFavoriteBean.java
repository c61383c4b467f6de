/*
 * Holds one page of favorites as Jackson maps it from JSON: totalSize and the favoriteList array.
 * JSON keys not declared here are collected by the any-setter into additionalProperties and
 * written back out by the any-getter, so a round trip keeps them.
 */
package com.lordeto.rider.screens.favorites.favorite_activity.model;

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
 * NON_NULL drops fields left null when serializing, so an unset totalSize or favoriteList is
 * omitted rather than written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "totalSize",
        "favoriteList"
})
public class ShowFavoriteBean {

    @JsonProperty("totalSize")
    private Integer totalSize;
    // Stays null when the payload has no favoriteList key, so readers must check before iterating.
    @JsonProperty("favoriteList")
    private List<FavoriteList> favoriteList = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("totalSize")
    public Integer getTotalSize() {
        return totalSize;
    }

    @JsonProperty("totalSize")
    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    @JsonProperty("favoriteList")
    public List<FavoriteList> getFavoriteList() {
        return favoriteList;
    }

    @JsonProperty("favoriteList")
    public void setFavoriteList(List<FavoriteList> favoriteList) {
        this.favoriteList = favoriteList;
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
