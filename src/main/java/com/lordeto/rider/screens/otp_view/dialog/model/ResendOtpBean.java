/*
 * Jackson request body for resendOtp, sent with roleId 1, flag 0, the country code extension and
 * the phone number under the key phoneNo; the constructor parses the number text into a long.
 */
package com.lordeto.rider.screens.otp_view.dialog.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ResendOtpBean {
    @JsonProperty("roleId")
    long roleId = 1;

    @JsonProperty("flag")
    int flag = 0;

    @JsonProperty("countryCodeExt")
    int countryCodeExt;

    @JsonProperty("phoneNo")
    long mobileNumber;

    public ResendOtpBean(int countryCodeExt, String mobileNumber) {
        this.countryCodeExt = countryCodeExt;
        this.mobileNumber = Long.parseLong(mobileNumber);
    }
}
