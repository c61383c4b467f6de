/*
 * Sends the home screen's three network requests (rider detail, transit detail and logout) as
 * asynchronous Retrofit calls. Each outcome is reported to the GetDetailResponseListener given at
 * construction. Every call is wrapped in RetrofitResponse, whose callback separates a received
 * reply from a failed request. A reply flagged isError is routed to onError with its detail text
 * rather than to the success method. The Context is held to turn an error code into a string when
 * a failure carries no message.
 */
package com.lordeto.rider.screens.home.home_activity.manager;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.home.home_activity.presenter.GetDetailResponseListener;

public class GetDetailManager implements IGetDetailsManager {
    private Context context;
    private GetDetailResponseListener responseListener;

    public GetDetailManager(Context context, GetDetailResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    public void getRiderDetail() {
        // enqueue returns at once and the listener is called later from the callback, so callers
        // get no data on return.
        RetrofitClient.getRetrofitApiService().getRiderDetail().
                enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
                    @Override
                    public void onSuccess(RetrofitApiResponse response) {
                        // A received reply can still carry an error flag; only when that flag is
                        // clear does the success method run.
                        if (!response.isError()) {
                            responseListener.onSuccessRiderDetails(response);
                        } else {
                            responseListener.onError(response.getDetail());
                        }

                    }

                    @Override
                    public void onError(RetrofitErrorResponse response) {
                        // When getErrorMessage is null, the error code is looked up as a string
                        // resource id, so the listener gets text either way.
                        responseListener.onError(response.getErrorMessage() == null ? context.getString(response.getErrorCode()) : response.getErrorMessage());
                    }
                }));

    }

    @Override
    public void getTransitDetail(int transitId) {
        // Transit detail goes through the trip service client, while rider detail and logout use
        // the main API service.
        RetrofitClient.getTripRetrofitApiService().getTransitDetail(transitId).
                enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
                    @Override
                    public void onSuccess(RetrofitApiResponse response) {
                        if (!response.isError()) {
                            responseListener.onSuccessTransitDetail(response);
                        } else {
                            responseListener.onError(response.getDetail());
                        }

                    }

                    @Override
                    public void onError(RetrofitErrorResponse response) {
                        responseListener.onError(response.getErrorMessage() == null ? context.getString(response.getErrorCode()) : response.getErrorMessage());
                    }
                }));
    }

    @Override
    public void userlogout() {
        RetrofitClient.getRetrofitApiService().logout().
                enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
                    @Override
                    public void onSuccess(RetrofitApiResponse response) {
                        if (!response.isError()) {
                            responseListener.onSuccessLogout(response);
                        } else {
                            responseListener.onError(response.getDetail());
                        }

                    }

                    @Override
                    public void onError(RetrofitErrorResponse response) {
                        responseListener.onError(response.getErrorMessage() == null ? context.getString(response.getErrorCode()) : response.getErrorMessage());
                    }
                }));
    }
}
