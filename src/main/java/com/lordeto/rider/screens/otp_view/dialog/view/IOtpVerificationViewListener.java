/*
 * Callbacks the OTP dialog implements and hands to its verification presenter, receiving verify
 * and resend responses, error messages, and a forgot-password access token.
 */
package com.lordeto.rider.screens.otp_view.dialog.view;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.login.model.LoginUserModel;

public interface IOtpVerificationViewListener {
    void onSuccessVerification(RetrofitApiResponse<LoginUserModel> response);
    void onSuccessResendOtp(RetrofitApiResponse<LoginUserModel> response);
    void onError(String message);

    void redirectToSetNewPasswordScreen(String accessToken);
}
