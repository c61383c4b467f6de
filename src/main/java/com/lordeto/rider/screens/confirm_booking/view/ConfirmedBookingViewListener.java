package com.lordeto.rider.screens.confirm_booking.view;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.google_api.model.GoogleApiResponse;
import com.lordeto.rider.screens.booking_screen.model.DropLocation;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingModel;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmTransitBookingModel;
import com.lordeto.rider.screens.confirm_booking.model.IdNameModel;

import java.util.List;

/**
 * Callbacks the confirm booking presenter uses to push trip, route and driver results to the
 * trip screen. Errors are shown by the presenter itself.
 */
public interface ConfirmedBookingViewListener {
    void onSuccessGoogleDirections(GoogleApiResponse googleApiResponse);

    void confirmBookingList(ConfirmTransitBookingModel confirmBookingModel);

    void confirmTransitDetails(ConfirmBookingModel confirmBookingModel);

    void onSuccessCancel(RetrofitApiResponse retrofitApiResponse);

    void shimmer();

    void moveCarMarker(DropLocation driverLiveLocation);

    /**
     * The list is always an ArrayList, never null.
     */
    void onSuccessCancellationReason(List<IdNameModel> list);
}
