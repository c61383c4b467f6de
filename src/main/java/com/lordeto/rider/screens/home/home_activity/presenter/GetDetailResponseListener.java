/*
 * Callbacks through which the detail manager returns results: one success method per request, each
 * typed by its data, plus a shared onError taking display text.
 */
package com.lordeto.rider.screens.home.home_activity.presenter;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingModel;
import com.lordeto.rider.screens.home.home_activity.model.RiderDetail;

public interface GetDetailResponseListener {
    void onSuccessRiderDetails(RetrofitApiResponse<RiderDetail> response);

    void onError(String message);

    void onSuccessTransitDetail(RetrofitApiResponse<ConfirmBookingModel> response);

    void onSuccessLogout(RetrofitApiResponse response);
}
