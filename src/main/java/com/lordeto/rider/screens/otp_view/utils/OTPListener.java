/*
 * A pair of callbacks for OTP input: one for user interaction and one that receives the finished
 * code.
 */
package com.lordeto.rider.screens.otp_view.utils;

public interface OTPListener {
    void onInteractionListener();

    void onOTPComplete(String otp);
}
