/*
 * Jackson-mapped response holding only a token. Unknown JSON properties are ignored, and empty
 * values are left out when it is serialized.
 */
package com.lordeto.rider.screens.forgot_password.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class VerifyOtpResponse {
    @JsonProperty("token")
    private String token;


    public String getToken() {
        return token;
    }

}
