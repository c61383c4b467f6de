/*
 * What the login screen exposes to the presenter: input fields, the selected calling code, and
 * success and error outcomes.
 */
package com.lordeto.rider.screens.login.view;

import android.widget.EditText;

import com.lordeto.rider.screens.login.model.LoginUserModel;

public interface LoginViewListener {
    void onSuccessfulLogin(LoginUserModel loginUserModel);
    void onError(String errorMessage);
    EditText getMobile();
    EditText getPassword();

    String getCountryCode();
}
