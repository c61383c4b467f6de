/*
 * Holds a transit id, message, vehicle number and timestamped coordinates read from JSON by
 * Jackson, and can be passed between Android components as a Parcelable.
 */
package com.lordeto.rider.screens.home.home_activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped on read; on write, null or empty values are left out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ColoDriverInfo implements Parcelable {
    @JsonProperty("transitId")
    public String transitId;

    @JsonProperty("message")
    private String message;

    /**
     * Filled from the JSON key vehicleId despite the field name.
     */
    @JsonProperty("vehicleId")
    public String vehicleNumber;
    @JsonProperty("coordinates")
    public LatLngTimeStamp coordinates;

    public static final Parcelable.Creator<ColoDriverInfo> CREATOR = new Parcelable.Creator<ColoDriverInfo>() {
        @Override
        public ColoDriverInfo createFromParcel(Parcel source) {
            return new ColoDriverInfo(source);
        }

        @Override
        public ColoDriverInfo[] newArray(int size) {
            return new ColoDriverInfo[size];
        }
    };

    public ColoDriverInfo() {
    }

    /**
     * Reads strings in the same order writeToParcel writes them; changing either order without the
     * other would put values into the wrong fields.
     */
    private ColoDriverInfo(Parcel in) {
        transitId = in.readString();
        message = in.readString();
        vehicleNumber = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transitId);
        dest.writeString(message);
        dest.writeString(vehicleNumber);
    }
}
