/*
 * Contract for the sign-up calls: submitting the registration, and updating the device's FCM token
 * under a bearer token.
 */
package com.lordeto.rider.screens.sign_up.manager;

import com.lordeto.rider.screens.sign_up.model.RegisterRequestBean;

public interface IRegisterRequestManager {
    void userRegisterRequest(RegisterRequestBean registerServerRequest);
    void sendRegistrationToServer(String userFcmToken, String token);
}
