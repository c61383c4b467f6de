package com.lordeto.rider.screens.multiple_drops.model;

/**
 * One stop row of the multiple-drops list: the place name only.
 */
public class multiple_drop_model {

    private String description;

    public multiple_drop_model(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
