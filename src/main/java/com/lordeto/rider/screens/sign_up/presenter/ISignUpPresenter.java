/*
 * Presenter contract for the sign-up screen: userRegistration submits the form with device
 * details, and sendRegistrationToServer finishes sign-up after OTP verification.
 */
package com.lordeto.rider.screens.sign_up.presenter;

import com.lordeto.rider.screens.login.model.LoginUserModel;

import java.util.ArrayList;

public interface ISignUpPresenter {
    void userRegistration(String referralCode, String countryCode, int countryCodeExtension, ArrayList<Long> imei, String model, String maker, String profilePicUrl);
    void sendRegistrationToServer(LoginUserModel loginUserModel);
}
