/*
 * Sends the home map's two network requests, nearby vehicles for a coordinate and a page of
 * favorites, and reports each outcome to the listener given at construction. Both requests are
 * enqueued, so each method returns at once and the listener is called later from a callback. Each
 * callback makes one listener call: a success method when the response carries no error flag,
 * otherwise onError with a message.
 */
package com.lordeto.rider.screens.home.home_fragment.manager;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.home.home_fragment.presenter.HomeMapResponseListener;

public class HomeFragmentDetailsRequestManagerImpl implements IHomeFragmentDetailsRequestManager {

    /**
     * Used only to resolve string resources when a failed call carries no message of its own.
     */
    private Context context;
    private HomeMapResponseListener responseListener;

    public HomeFragmentDetailsRequestManagerImpl(Context context, HomeMapResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    public void getNearByVehicle(double lat, double lng) {
        // Goes through the trip API service, unlike the favorites request, which uses the general
        // API service.
        RetrofitClient.getTripRetrofitApiService().getNearByVehicleListing(lat,lng)
                .enqueue(new RetrofitResponse<RetrofitApiResponse>(new RetrofitResponseCallback<RetrofitApiResponse>() {
                    @Override
                    public void onSuccess(RetrofitApiResponse response) {
                        if (!response.isError()) {
                            responseListener.onSuccessNearVehicleList(response);
                        } else {
                            // A response that arrives but is flagged as an error is reported with
                            // its detail text.
                            responseListener.onError(response.getDetail());
                        }
                    }

                    @Override
                    public void onError(RetrofitErrorResponse retrofitErrorResponse) {
                        // When the failure has no message text, its error code is taken as a
                        // string resource id and resolved through the context; otherwise the
                        // message is passed on as is.
                        responseListener.onError(retrofitErrorResponse.getErrorMessage() == null ?
                                context.getString(retrofitErrorResponse.getErrorCode()) :
                                retrofitErrorResponse.getErrorMessage());
                    }
                }));
    }

    @Override
    public void getFavoriteListRequest(int pageNo, int limit) {
        // pageNo and limit are passed to the service unchanged; this class does no paging checks
        // of its own.
        RetrofitClient.getRetrofitApiService().getFavoriteList(pageNo,limit)
                .enqueue(new RetrofitResponse<RetrofitApiResponse>(new RetrofitResponseCallback<RetrofitApiResponse>() {

                    @Override
                    public void onSuccess(RetrofitApiResponse response) {
                        if(!response.isError()){
                            responseListener.onSuccessFavoriteList(response);
                        }else{
                            responseListener.onError(response.getDetail());
                        }
                    }

                    @Override
                    public void onError(RetrofitErrorResponse retrofitErrorResponse) {
                        responseListener.onError(retrofitErrorResponse.getErrorMessage() == null ?
                                context.getString(retrofitErrorResponse.getErrorCode()) :
                                retrofitErrorResponse.getErrorMessage());
                    }
                }));
    }
}
