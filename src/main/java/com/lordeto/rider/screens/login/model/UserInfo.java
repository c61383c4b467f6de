/*
 * Jackson writes each annotated private field directly, since there are no setters. The getters
 * are the only way the app reads the profile back. A key missing from the JSON leaves its field
 * null.
 */
package com.lordeto.rider.screens.login.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The rider's profile inside LoginUserModel; saved into the session as is. Unknown JSON keys are
 * skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo {

    @JsonProperty("fullName")
    private String fullName;
    @JsonProperty("email")
    private String email;
    @JsonProperty("phoneNo")
    private String phoneNo;
    @JsonProperty("profilePicURL")
    private String profilePicURL;
    @JsonProperty("countryCode")
    private String countryCode;

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getProfilePicURL() {
        return profilePicURL;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
