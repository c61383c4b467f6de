/*
 * Sends the fare-estimate request through the trip API service without blocking, then passes the
 * result to the presenter's listener. A reply the server marks as an error and a failed call both
 * end in the listener's onError, so the listener sees one success path and one failure path that
 * carries a message string.
 */
package com.lordeto.rider.screens.booking_screen.manager;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.booking_screen.model.BookingRequestBean;
import com.lordeto.rider.screens.booking_screen.presenter.IBookingPresenterResponseListner;

public class BookingViewRequestManagerImpl implements IBookingViewRequestManagerIMpl {
    private Context context;
    private IBookingPresenterResponseListner responseListener;
    public BookingViewRequestManagerImpl(Context context, IBookingPresenterResponseListner responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    public void getEstimatedFareRequest(BookingRequestBean bookingRequestBean) {
        RetrofitClient.getTripRetrofitApiService().getEstimatedPrice(bookingRequestBean)
                .enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
            @Override
            public void onSuccess(RetrofitApiResponse apiResponse) {
                // isError marks a reply that arrived but was rejected, and its detail text becomes
                // the message passed on.
                if (!apiResponse.isError()) {
                    responseListener.onSuccessEstimatedPriceList(apiResponse);
                } else {
                    responseListener.onError(apiResponse.getDetail());
                }
            }
            @Override
            public void onError(RetrofitErrorResponse errorResponse) {
                // When the failure has no message, its error code is used as an Android string
                // resource id and resolved through the context, so that code must be a valid
                // resource id.
                responseListener.onError(errorResponse.getErrorMessage() == null ? context.getString(errorResponse.getErrorCode()) : errorResponse.getErrorMessage());
            }
        }));
    }
}
