/*
 * Requests one page of trip history and passes the result or an error to one
 * ITripsResponseListener. The request runs asynchronously. A server-flagged error yields its
 * detail text, and a transport error yields its message or, if that is absent, the text for its
 * code.
 */
package com.lordeto.rider.screens.rides.manager;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.rides.model.PastRideDetails;

public class TripsManagerImpl implements ITripsManager {

    /**
     * Used only to read the error code as a string resource id when no message is given.
     */
    private Context context;
    private ITripsResponseListener responseListener;

    public TripsManagerImpl(Context context, ITripsResponseListener responseListener) {
        this.responseListener = responseListener;
        this.context = context;
    }

    @Override
    public void getTransitHistory(final int pageNo, int pageSize) {
        RetrofitClient.getTripRetrofitApiService()
                .getTransitHistory(pageNo, pageSize)
                .enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
                    @Override
                    public void onSuccess(RetrofitApiResponse response) {
                        if (!response.isError()) {
                            // The reply's data is cast to PastRideDetails, so a reply of another
                            // type throws ClassCastException.
                            PastRideDetails rideDetail = (PastRideDetails) response.getData();
                            responseListener.onGetTransitHistorySuccess(rideDetail);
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
