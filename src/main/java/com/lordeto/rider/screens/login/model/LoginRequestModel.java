/*
 * Holds the login fields that Jackson writes as the request body, with grant type fixed to
 * "password" and role fixed to 1.
 */
package com.lordeto.rider.screens.login.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_EMPTY drops null or empty string fields, so a country code extension that was never set is
 * left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class LoginRequestModel {
    @JsonProperty("username")
    private String mobileNumber;
    @JsonProperty("grant_type")
    private String grant_type = "password";
    @JsonProperty("password")
    private String password;

    @JsonProperty("countryCodeExt")
    private String countryCodeExt ;
    @JsonProperty("role")
    private long role = 1;
 public LoginRequestModel(String mobileNumber, String password, String countryCodeExt) {
        this.mobileNumber = mobileNumber;
        this.password = password;

     this.countryCodeExt = countryCodeExt;
    }

}
