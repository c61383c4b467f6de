/*
 * Entry points taking the raw code and phone text; the implementation shown builds the request
 * beans from them and shows progress.
 */
package com.lordeto.rider.screens.otp_view.dialog.presenter;

public interface IOtpVerificationPresenter {
    void verifyOtp(String code, int countryCode, String mobileNumber);

    void resendOtp(int countryCode, String mobile);

    void forgotPassOtp(int countryCode, String mobile);

    void verifyForgotPasswordOtp(String code, int countryCode, String mobile);
}
