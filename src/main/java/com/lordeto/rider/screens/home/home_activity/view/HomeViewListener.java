/*
 * Callbacks a home screen view implements to learn of a completed logout, loaded rider details and
 * confirmed transit details.
 */
package com.lordeto.rider.screens.home.home_activity.view;

import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingModel;
import com.lordeto.rider.screens.home.home_activity.model.RiderDetail;

public interface HomeViewListener {
    void onSuccessUserLogout();

    void confirmRiderDetails(RiderDetail riderDetail);

    void confirmTransitDetailsList(ConfirmBookingModel confirmBookingModel);

}
