/*
 * Runs the sign-up network calls on the shared Retrofit API service and reports their outcomes to
 * a SignUpResponseListener. userRegisterRequest posts the registration body, passing on the whole
 * response on success or the server's detail when the response is flagged as an error.
 * sendRegistrationToServer sends the FCM token with a bearer authorization and the device id.
 * Failures in both calls become one string: the error message, or else the string resource named
 * by the error code, resolved through the stored Context.
 */
package com.lordeto.rider.screens.sign_up.manager;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.sign_up.model.RegisterRequestBean;
import com.lordeto.rider.screens.sign_up.presenter.SignUpResponseListener;
import com.lordeto.rider.utils.UserAppConstant;

public class RegisterRequestRequestManagerImpl implements IRegisterRequestManager {
    private SignUpResponseListener responseListener;
    private Context context;

    public RegisterRequestRequestManagerImpl(Context context, SignUpResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    public void userRegisterRequest(RegisterRequestBean registerServerRequest) {
        RetrofitClient.getRetrofitApiService()
                .userSignup(registerServerRequest)
                .enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
                    @Override
                    public void onSuccess(RetrofitApiResponse response) {
                        if (!response.isError())
                            responseListener.onSuccessRegistrationResponse(response);
                        else
                            responseListener.onError(response.getDetail());
                    }

                    @Override
                    public void onError(RetrofitErrorResponse errorBody) {
                        // Unlike the password-change manager, this one turns the error code into
                        // text here, so the listener only ever receives strings.
                        responseListener.onError(errorBody.getErrorMessage() == null ? context.getString(errorBody.getErrorCode()) : errorBody.getErrorMessage());
                    }
                }));
    }

    @Override
    public void sendRegistrationToServer(String userFcmToken, String token) {
        // "bearer " is prepended to the raw token, so callers pass the token without a scheme; a
        // token abc is sent as "bearer abc".
        RetrofitClient.getRetrofitApiService()
                .updateFcm(userFcmToken, "bearer " + token, UserAppConstant.DEVICE_ID)
                .enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
                    @Override
                    public void onSuccess(RetrofitApiResponse response) {
                        responseListener.onSendTokenSuccess();
                    }

                    @Override
                    public void onError(RetrofitErrorResponse errorBody) {
                        responseListener.onError(errorBody.getErrorMessage() == null ? context.getString(errorBody.getErrorCode()) : errorBody.getErrorMessage());
                    }
                }));
    }
}
