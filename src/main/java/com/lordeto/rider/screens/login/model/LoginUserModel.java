package com.lordeto.rider.screens.login.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of login, sign-up and the OTP calls. Unknown JSON keys are skipped. The forgot-password
 * flow builds one by hand with only the token set, so userInfo may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginUserModel {

    @JsonProperty("accessToken")
    private String accessToken;
    @JsonProperty("userInfo")
    private UserInfo userInfo;

    public LoginUserModel() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
