/*
 * Callbacks the request manager uses to report login success, token-send success, or a failure
 * message.
 */
package com.lordeto.rider.screens.login.presenter;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.login.model.LoginUserModel;

public interface ILoginResponseListener {

    void onSuccessLoginResponse(RetrofitApiResponse<LoginUserModel> apiResponse);

    void onError(String errorMessage);

    void onSendTokenSuccess();
}
