/*
 * Entry point the view calls with both password fields to validate and submit them.
 */
package com.lordeto.rider.screens.set_new_password.presenter;

public interface ISetNewPasswordPresenter {
    void savePassword(String password, String confirmPassword);
}
