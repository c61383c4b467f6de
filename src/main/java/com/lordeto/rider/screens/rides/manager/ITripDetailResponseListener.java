/*
 * Receives the results of TripDetailManagerImpl's requests, with one success method per request
 * and two forms of error.
 */
package com.lordeto.rider.screens.rides.manager;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingModel;
import com.lordeto.rider.screens.rides.model.RaisedIssue;

import java.util.List;

public interface ITripDetailResponseListener {

    void onSuccessRideDetails(RetrofitApiResponse<ConfirmBookingModel> details);

    void onGetIssuesSuccess(String issues);

    void onGetIssuesJsonSuccess(List<RaisedIssue> issues);

    void onError(String message);

    /**
     * Gets a raw error code, which TripDetailManagerImpl.getIssues sends when the failure carries
     * no message.
     */
    void onError(int error);

}
