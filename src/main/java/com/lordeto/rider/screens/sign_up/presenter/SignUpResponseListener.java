/*
 * Callbacks the registration request manager uses to report the registration response, any error,
 * and a successful device-token upload.
 */
package com.lordeto.rider.screens.sign_up.presenter;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.login.model.LoginUserModel;

public interface SignUpResponseListener {
    void onSuccessRegistrationResponse(RetrofitApiResponse<LoginUserModel> response);

    void onError(String message);

    void onSendTokenSuccess();

}
