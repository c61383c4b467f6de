/*
 * Jackson request body for user sign-up, built from phone number, name, email and password, with
 * optional device and profile details set afterwards through setters. NON_EMPTY drops null fields,
 * empty strings and null or empty lists from the JSON.
 */
package com.lordeto.rider.screens.sign_up.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class RegisterRequestBean {
    /**
     * Omitted from the JSON while null or empty.
     */
    @JsonProperty("imei")
    ArrayList<Long> imei;

    @JsonProperty("countryCode")
    String countryCode;

    @JsonProperty("countryCodeExt")
    int countryCodeExt;

    @JsonProperty("maker")
    String maker;

    @JsonProperty("model")
    String model;

    @JsonProperty("profilePicURL")
    String profilePicURL;

    @JsonProperty("socialId")
    long socialId = 0;

    @JsonProperty("phoneNo")
    long mobileNumber;

    @JsonProperty("fullName")
    String name;

    @JsonProperty("email")
    String email;

    @JsonProperty("password")
    String password;

    @JsonProperty("applyReferalCode")
    String referralCode;

    /**
     * Defaults to 1 and has no setter in this class.
     */
    @JsonProperty("roleId")
    long role = 1;


    /**
     * emailId is stored in the field serialized as "email", and mobileNumber in the one serialized
     * as "phoneNo".
     */
    public RegisterRequestBean(long mobileNumber, String name, String emailId, String password) {
        this.mobileNumber = mobileNumber;
        this.name = name;
        email = emailId;
        this.password = password;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }


    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryCodeExt(int countryCodeExt) {
        this.countryCodeExt = countryCodeExt;
    }

    public void setImei(ArrayList<Long> imei) {
        this.imei = imei;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setProfilePicURL(String profilePicURL) {
        this.profilePicURL = profilePicURL;
    }

}
