/*
 * Operations the presenter needs from the screen: field errors by resource id, navigation to
 * login, and the token sent with the request.
 */
package com.lordeto.rider.screens.set_new_password.view;

public interface ISetNewPasswordView {
    void showPasswordError(int errorMessageId);

    void showConfirmPasswordError(int errorMessageId);

    void redirectToLoginScreen();

    String getToken();
}
