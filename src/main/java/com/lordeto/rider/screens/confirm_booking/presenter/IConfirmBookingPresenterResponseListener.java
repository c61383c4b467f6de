package com.lordeto.rider.screens.confirm_booking.presenter;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.booking_screen.model.DropLocation;

/**
 * Results of the trip requests. onError carries display text and the fixed code of the request
 * that failed: 2001 confirm booking, 2002 transit details, 2003 cancel ride, 2004 trip location,
 * 2010 cancellation reasons.
 */
public interface IConfirmBookingPresenterResponseListener {
    void onSuccessConfirmBooking(RetrofitApiResponse response);

    void onSuccessTransitDetails(RetrofitApiResponse response);

    void onSuccessCancelRide(RetrofitApiResponse response);

    void onSuccessGetTripLatLongFromRedis(DropLocation dropLocation);

    void onSuccessCancellationReasonList(RetrofitApiResponse response);

    void onError(String message, int requestCode);
}
