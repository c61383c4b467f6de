/*
 * Jackson request body with the phone number, the country code extension and roleId fixed at 1;
 * the constructor parses the number text into a long.
 */
package com.lordeto.rider.screens.otp_view.dialog.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class OtpRequestBean {

    @JsonProperty("roleId")
    long roleId = 1;

    @JsonProperty("phoneNo")
    long phoneNo;

    @JsonProperty("countryCodeExt")
    int countryCodeExt;

    public OtpRequestBean(int countryCodeExt, String mobileNo) {
        this.phoneNo = Long.parseLong(mobileNo);
        this.countryCodeExt = countryCodeExt;
    }
}
