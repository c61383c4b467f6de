/*
 * Contract for starting password recovery by requesting an OTP.
 */
package com.lordeto.rider.screens.forgot_password.manager;

import com.lordeto.rider.screens.otp_view.dialog.model.OtpRequestBean;

public interface IForgotPasswordManager {

    void sendOtp(OtpRequestBean otpRequestBean);

}
