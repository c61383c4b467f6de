/*
 * Holds a user's profile read from JSON by Jackson, with the rating kept as a string, the JSON key
 * _id mapped to id, and unknown keys ignored.
 */
package com.lordeto.rider.screens.rides.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class User {

    @JsonProperty("profilePicture")
    public String profilePicture;
    @JsonProperty("averageRating")
    public String averageRating;
    @JsonProperty("_id")
    public String id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("mobileNumber")
    public String mobileNumber;
    @JsonProperty("email")
    public String email;

}
