/*
 * Contract for sending a rider's login request and registering the device push token with the
 * server.
 */
package com.lordeto.rider.screens.login.manager;

import com.lordeto.rider.screens.login.model.LoginRequestModel;

public interface ILoginRequestManager {
    void userLoginRequest(LoginRequestModel loginRequestModel);
    void sendRegistrationToServer(String token,String accessToken);
}
