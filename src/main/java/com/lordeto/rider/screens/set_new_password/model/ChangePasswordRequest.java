/*
 * Request body for a password change: Jackson's field annotations put the new password under
 * "password" and the token under "token", with no getters needed.
 */
package com.lordeto.rider.screens.set_new_password.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ChangePasswordRequest {
    @JsonProperty("password")
    private String newPassword;
    @JsonProperty("token")
    private String token;

    public ChangePasswordRequest(String newPassword, String token) {
        this.newPassword = newPassword;
        this.token = token;
    }
}
