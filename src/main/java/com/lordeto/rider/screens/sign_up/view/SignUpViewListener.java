/*
 * View contract the sign-up presenter uses: it reads the form widgets directly for validation and
 * input, then calls back to show OTP verification, report errors, or finish with the verified
 * session.
 */
package com.lordeto.rider.screens.sign_up.view;

import android.widget.CheckBox;
import android.widget.EditText;

import com.lordeto.rider.screens.login.model.LoginUserModel;

public interface SignUpViewListener {
    EditText getFullName();

    EditText getMobile();

    EditText getEmail();

    EditText getPassword();

    EditText getConfirmPassword();

    CheckBox isAcceptedTerms();

    void onSuccessRegistration(LoginUserModel loginUserModel);

    void showOtpVerificationDialog(String otp, String mobileNumber);


    void onError(String errorMessage);

}
