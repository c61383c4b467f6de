/*
 * Single entry point the forgot-password screen calls with the entered mobile number.
 */
package com.lordeto.rider.screens.forgot_password.presenter;

public interface IForgotPasswordPresenter {
    void onMobileNumberSubmit(String mobileNumber);
}
