/*
 * Contract the forgot-password presenter uses to read the number and country code and to show
 * errors, the OTP dialog or the next screen.
 */
package com.lordeto.rider.screens.forgot_password.view;

public interface IForgotPasswordView {
    String getMobileNumber();

    void showMobileError(String message);

    void showOtpDialog(String otp, String mobileNumber);

    void onError(String message);

    int getCountryCodeExt();

    void redirectToSetNewPasswordScreen(String accessToken);
}
