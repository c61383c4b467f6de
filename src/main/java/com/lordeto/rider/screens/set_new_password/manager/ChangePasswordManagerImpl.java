/*
 * Sends a change-password request through the shared Retrofit API service and turns the
 * asynchronous outcome into calls on the listener given at construction. A response the server
 * flags as an error is reported with its detail string, and a clean one is reported as success. A
 * transport or HTTP failure is reported with its message or, when that is null, with its integer
 * code.
 */
package com.lordeto.rider.screens.set_new_password.manager;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.set_new_password.model.ChangePasswordRequest;

public class ChangePasswordManagerImpl implements IChangePasswordManager {
    private IChangePasswordResponseListener responseListener;

    public ChangePasswordManagerImpl(IChangePasswordResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void changePassword(ChangePasswordRequest changePasswordRequest) {
        RetrofitClient.getRetrofitApiService()
                .changePassword(changePasswordRequest)
                .enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
                    @Override
                    public void onSuccess(RetrofitApiResponse response) {
                        if (response.isError()) {
                            responseListener.onError(response.getDetail());
                        } else {
                            responseListener.onChangePasswordSuccess();
                        }

                    }

                    @Override
                    public void onError(RetrofitErrorResponse errorBody) {

                        // A null message falls back to the int overload of onError, which the
                        // presenter resolves as a string resource id.
                        if (errorBody.getErrorMessage() == null)
                            responseListener.onError(errorBody.getErrorCode());
                        else {
                            responseListener.onError(errorBody.getErrorMessage());
                        }
                    }
                }));
    }
}
