package com.lordeto.rider.screens.booking_screen.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The fare estimate of one vehicle category. time is the nearest vehicle's arrival in minutes,
 * -1.0 when no vehicle is available; promotionalPrice is 0 when the category has none. Unknown
 * JSON keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookingPriceModel {

    @JsonProperty("categoryId")
    private Integer categoryId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("categoryIcon")
    private String categoryIcon;
    @JsonProperty("price")
    private Integer price;
    @JsonProperty("promotionalPrice")
    private float promotionalPrice;
    @JsonProperty("time")
    private Double time;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public Integer getPrice() {
        return price;
    }

    public float getPromotionalPrice() {
        return promotionalPrice;
    }

    public Double getTime() {
        return time;
    }

    public void setTime(Double time) {
        this.time = time;
    }
}
