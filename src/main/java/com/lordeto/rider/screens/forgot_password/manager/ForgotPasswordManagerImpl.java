/*
 * Sends the password-recovery OTP request through the shared Retrofit service and reduces the
 * outcome to the listener's success or error callbacks. A response body flagged as an error is
 * reported with its detail text. A transport-level failure reports its message, or its error code
 * when the message is null.
 */
package com.lordeto.rider.screens.forgot_password.manager;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.otp_view.dialog.model.OtpRequestBean;

public class ForgotPasswordManagerImpl implements IForgotPasswordManager {

    private IForgotPasswordResponseListener responseListener;

    public ForgotPasswordManagerImpl(IForgotPasswordResponseListener responseListener) {
        this.responseListener = responseListener;
    }


    @Override
    public void sendOtp(OtpRequestBean otpRequestBean) {
        RetrofitClient.getRetrofitApiService().requestOtp(otpRequestBean).enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
            @Override
            public void onSuccess(RetrofitApiResponse otpRequestResponse) {
                // A call that reaches onSuccess can still carry an application-level error flag,
                // so the flag is checked before success is reported.
                if (otpRequestResponse.isError()) {
                    responseListener.onError(otpRequestResponse.getDetail());
                } else {
                    responseListener.onSendOtpSuccess();
                }
            }

            @Override
            public void onError(RetrofitErrorResponse retrofitErrorResponse) {
                // A null message falls back to the error code, which the listener receives through
                // its other onError overload.
                if (retrofitErrorResponse.getErrorMessage()==null)
                responseListener.onError(retrofitErrorResponse.getErrorCode());
                else
                    responseListener.onError(retrofitErrorResponse.getErrorMessage());

            }
        }));
    }
}
