/*
 * OTP request outcomes: success, or an error given as text or int.
 */
package com.lordeto.rider.screens.forgot_password.manager;

public interface IForgotPasswordResponseListener {

    void onSendOtpSuccess();

    void onError(String message);

    void onError(int message);
}
