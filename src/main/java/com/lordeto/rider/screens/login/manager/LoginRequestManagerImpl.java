/*
 * Sends the two login-stage calls through the shared Retrofit service and reports each outcome to
 * the single listener given at construction. A successful login response goes to
 * onSuccessLoginResponse only when its error flag is clear. The token update reports success
 * without looking at the body. In both calls a transport failure becomes one message string, taken
 * from the error itself or, when that is null, from the string resource whose id is the error
 * code.
 */
package com.lordeto.rider.screens.login.manager;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.login.model.LoginRequestModel;
import com.lordeto.rider.screens.login.model.LoginUserModel;
import com.lordeto.rider.screens.login.presenter.ILoginResponseListener;
import com.lordeto.rider.utils.UserAppConstant;

import retrofit2.Call;

public class LoginRequestManagerImpl implements ILoginRequestManager {
    private Context context;
    private ILoginResponseListener responseListener;

    public LoginRequestManagerImpl(Context context, ILoginResponseListener responseListener) {
        this.responseListener = responseListener;
        this.context = context;
    }

    @Override
    public void userLoginRequest(LoginRequestModel loginRequestModel) {
        // The call is enqueued, so this method returns at once and the outcome arrives later
        // through the callback below.
        final Call<RetrofitApiResponse<LoginUserModel>> call = RetrofitClient.getRetrofitApiService().userLogin(loginRequestModel);
        call.enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse<LoginUserModel>>() {
            @Override
            public void onSuccess(RetrofitApiResponse<LoginUserModel> response) {
                // A response that reached onSuccess can still carry an application error flag;
                // such responses go to onError with the server's detail text instead of the
                // success path.
                if (!response.isError()) {
                    responseListener.onSuccessLoginResponse(response);
                } else {
                    responseListener.onError(response.getDetail());
                }
            }

            @Override
            public void onError(RetrofitErrorResponse error) {
                responseListener.onError(error.getErrorMessage() == null ? context.getString(error.getErrorCode()) : error.getErrorMessage());
            }
        }));

    }

    @Override
    public void sendRegistrationToServer(String token, String accessTokn) {
        // The raw access token gets a "bearer " prefix, so "abc123" is sent as "bearer abc123".
        String accessToken = "bearer "+accessTokn;
        // The fixed device id from UserAppConstant goes with every token update.
        final Call<RetrofitApiResponse> call = RetrofitClient.getRetrofitApiService().updateFcm(token,accessToken,UserAppConstant.DEVICE_ID);
        call.enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
            @Override
            public void onSuccess(RetrofitApiResponse response) {
                responseListener.onSendTokenSuccess();
            }

            @Override
            public void onError(RetrofitErrorResponse error) {
                responseListener.onError(error.getErrorMessage() == null ? context.getString(error.getErrorCode()) : error.getErrorMessage());
            }
        }));
    }
}
