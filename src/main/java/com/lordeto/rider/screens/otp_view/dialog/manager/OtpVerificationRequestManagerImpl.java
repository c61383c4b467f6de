/*
 * Sends the OTP requests to the backend through the shared Retrofit API service and turns each
 * reply into a callback on the OtpResponseListener given at construction. Every method follows the
 * same path: build a Call, enqueue it wrapped in RetrofitResponse, then send a body whose isError
 * flag is false to a success callback and anything else to onError. Error text comes from the
 * reply's detail field, or from the transport error's message, with a string resource looked up
 * through the stored Context as the fallback. Nothing is returned, so callers learn the result
 * only through the listener.
 */
package com.lordeto.rider.screens.otp_view.dialog.manager;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.forgot_password.model.VerifyOtpResponse;
import com.lordeto.rider.screens.login.model.LoginUserModel;
import com.lordeto.rider.screens.otp_view.dialog.model.OtpRequestBean;
import com.lordeto.rider.screens.otp_view.dialog.model.ResendOtpBean;
import com.lordeto.rider.screens.otp_view.dialog.model.VerifyOtpRequestBean;
import com.lordeto.rider.screens.otp_view.dialog.presenter.OtpResponseListener;

import retrofit2.Call;

public class OtpVerificationRequestManagerImpl implements IOtpVerificationRequestManager {
    /**
     * Target of every outcome below; each callback branch calls it once.
     */
    private OtpResponseListener responseListener;
    /**
     * Used in this class only to resolve the fallback error string when a transport error carries
     * no message.
     */
    private Context context;

    public OtpVerificationRequestManagerImpl(Context context, OtpResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    public void verifyOtp(VerifyOtpRequestBean verifyOtpRequestBean) {
        // enqueue returns at once and the reply arrives later through the callback, so this method
        // finishes before any listener call.
        Call<RetrofitApiResponse<LoginUserModel>> call = RetrofitClient.getRetrofitApiService().verifyOtp(verifyOtpRequestBean);

        call.enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse<LoginUserModel>>() {
            @Override
            public void onSuccess(RetrofitApiResponse<LoginUserModel> retrofitApiResponse) {
                // A reply can arrive as a normal response yet still carry isError true; that case
                // goes to onError with the server's detail text instead of to the success
                // callback.
                if (!retrofitApiResponse.isError()) {
                    responseListener.onSuccessVerificationResponse(retrofitApiResponse);
                } else {
                    responseListener.onError(retrofitApiResponse.getDetail());
                }
            }

            @Override
            public void onError(RetrofitErrorResponse retrofitErrorResponse) {
                // getErrorCode is used as an Android string resource id here, so when
                // getErrorMessage is null it must name a valid resource, or getString throws.
                String errorMessage = retrofitErrorResponse.getErrorMessage() == null ? context.getString(retrofitErrorResponse.getErrorCode()) : retrofitErrorResponse.getErrorMessage();
                responseListener.onError(errorMessage);
            }
        }));
    }

    @Override
    public void resendOtp(ResendOtpBean resendOtpBean) {
        Call<RetrofitApiResponse<LoginUserModel>> call = RetrofitClient.getRetrofitApiService().resendOtp(resendOtpBean);

        call.enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse<LoginUserModel>>() {
            @Override
            public void onSuccess(RetrofitApiResponse<LoginUserModel> retrofitApiResponse) {
                if (!retrofitApiResponse.isError()) {
                    responseListener.onSuccessResendOtpResponse(retrofitApiResponse);
                } else {
                    responseListener.onError(retrofitApiResponse.getDetail());
                }
            }

            @Override
            public void onError(RetrofitErrorResponse retrofitErrorResponse) {
                String errorMessage = retrofitErrorResponse.getErrorMessage() == null ? context.getString(retrofitErrorResponse.getErrorCode()) : retrofitErrorResponse.getErrorMessage();
                responseListener.onError(errorMessage);
            }
        }));
    }

    @Override
    public void resendForgotPassOtp(OtpRequestBean resendOtpBean) {
        // Unlike resendOtp, this calls the requestOtp endpoint with an OtpRequestBean, which has
        // no flag field.
        Call<RetrofitApiResponse<LoginUserModel>> call = RetrofitClient.getRetrofitApiService().requestOtp(resendOtpBean);

        call.enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse<LoginUserModel>>() {
            @Override
            public void onSuccess(RetrofitApiResponse<LoginUserModel> retrofitApiResponse) {
                if (!retrofitApiResponse.isError()) {
                    // Success goes to the same onSuccessResendOtpResponse callback as resendOtp,
                    // so the listener cannot tell these two requests apart by callback alone.
                    responseListener.onSuccessResendOtpResponse(retrofitApiResponse);
                } else {
                    responseListener.onError(retrofitApiResponse.getDetail());
                }
            }

            @Override
            public void onError(RetrofitErrorResponse retrofitErrorResponse) {
                String errorMessage = retrofitErrorResponse.getErrorMessage() == null ? context.getString(retrofitErrorResponse.getErrorCode()) : retrofitErrorResponse.getErrorMessage();
                responseListener.onError(errorMessage);
            }
        }));
    }

    @Override
    public void verifyForgotPasswordOtp(VerifyOtpRequestBean verifyForgotPasswordOtpBean) {
        // The reply type differs from the other three methods: VerifyOtpResponse instead of
        // LoginUserModel.
        Call<RetrofitApiResponse<VerifyOtpResponse>> call = RetrofitClient.getRetrofitApiService().verifyForgotPasswordOtp(verifyForgotPasswordOtpBean);

        call.enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse<VerifyOtpResponse>>() {
            @Override
            public void onSuccess(RetrofitApiResponse<VerifyOtpResponse> retrofitApiResponse) {
                if (!retrofitApiResponse.isError()) {
                    // Only the data payload is passed on; the wrapper, with its detail text, is
                    // dropped on success.
                    VerifyOtpResponse response = retrofitApiResponse.getData();
                    responseListener.onVerifyForgotPasswordOtpSuccess(response);
                } else {
                    responseListener.onError(retrofitApiResponse.getDetail());
                }
            }

            @Override
            public void onError(RetrofitErrorResponse retrofitErrorResponse) {
                String errorMessage = retrofitErrorResponse.getErrorMessage() == null ? context.getString(retrofitErrorResponse.getErrorCode()) : retrofitErrorResponse.getErrorMessage();
                responseListener.onError(errorMessage);
            }
        }));
    }
}
