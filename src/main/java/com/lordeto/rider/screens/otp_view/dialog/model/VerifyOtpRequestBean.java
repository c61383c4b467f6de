/*
 * Jackson request body shared by both verify calls: the code, country code extension and phone
 * number, plus roleId 1 and flag 0. The constructor parses code and number as integers, so "0123"
 * becomes 123 and non-digit text throws NumberFormatException.
 */
package com.lordeto.rider.screens.otp_view.dialog.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class VerifyOtpRequestBean {

    @JsonProperty("flag")
    int flag = 0;

    @JsonProperty("roleId")
    private int roleId = 1;

    @JsonProperty("otp")
    private int otp;

    @JsonProperty("countryCodeExt")
    private int countryCodeExt;

    @JsonProperty("phoneNo")
    private long mobileNumber;

    public VerifyOtpRequestBean(String code, int countryCodeExt, String mobileNo) {
        this.otp = Integer.valueOf(code);
        this.countryCodeExt = countryCodeExt;
        this.mobileNumber = Long.parseLong(mobileNo);
    }
}
