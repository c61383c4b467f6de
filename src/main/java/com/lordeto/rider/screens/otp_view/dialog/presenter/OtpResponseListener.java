/*
 * Receives the outcome of each OTP request. Of its three success callbacks, two carry the whole
 * response wrapper and one carries only the forgot-password payload; a single onError carries a
 * message string.
 */
package com.lordeto.rider.screens.otp_view.dialog.presenter;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.forgot_password.model.VerifyOtpResponse;
import com.lordeto.rider.screens.login.model.LoginUserModel;

public interface OtpResponseListener {
    void onSuccessVerificationResponse(RetrofitApiResponse<LoginUserModel> retrofitApiResponse);
    void onSuccessResendOtpResponse(RetrofitApiResponse<LoginUserModel> retrofitApiResponse);
    void onError(String error);
    void onVerifyForgotPasswordOtpSuccess(VerifyOtpResponse verifyOtpResponse);
}
