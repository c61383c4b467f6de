/*
 * Callback contract that receives the text of an incoming message.
 */
package com.lordeto.rider.screens.otp_view;

public interface SmsListener {
    void messageReceived(String messageText);
}
