package com.lordeto.rider.screens.search_screen.model.bottom_sheet_model;

/**
 * One recent place in the bottom sheet. Coordinates are kept as the strings they are stored as.
 */
public class bottomsheetmodel {

    private String description;
    private String latitude;
    private String longitude;

    public bottomsheetmodel(String description, String latitude, String longitude) {
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getDescription() {
        return description;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
