/*
 * Declares four OTP requests that take a prebuilt request bean and return nothing; the
 * implementation shown sends them asynchronously and reports each outcome through an
 * OtpResponseListener.
 */
package com.lordeto.rider.screens.otp_view.dialog.manager;

import com.lordeto.rider.screens.otp_view.dialog.model.OtpRequestBean;
import com.lordeto.rider.screens.otp_view.dialog.model.ResendOtpBean;
import com.lordeto.rider.screens.otp_view.dialog.model.VerifyOtpRequestBean;

public interface IOtpVerificationRequestManager {
    void verifyOtp(VerifyOtpRequestBean verifyOtpRequestBean);
    void resendOtp(ResendOtpBean resendOtpBean);
    void resendForgotPassOtp(OtpRequestBean resendOtpBean);
    void verifyForgotPasswordOtp(VerifyOtpRequestBean verifyForgotPasswordOtpBean);
}
