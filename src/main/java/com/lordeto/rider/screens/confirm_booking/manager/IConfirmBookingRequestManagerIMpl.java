/*
 * Lists the five trip requests of the confirm-booking screen. Each returns void, and results
 * arrive later through the listener that ConfirmBookingRequestManagerImpl is built with.
 */
package com.lordeto.rider.screens.confirm_booking.manager;

import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingRequestBean;
import com.lordeto.rider.screens.dialog.model.CancelReasonModel;

/**
 * Confirm booking request Manager.
 */
public interface IConfirmBookingRequestManagerIMpl {

    void getConfirmBookingRequest(ConfirmBookingRequestBean bean);

    void getTransitDetails(long transitId);

    void cancelRide(CancelReasonModel model);

    void getTripLatLongFromRedis(long tripId);

    void getCancellationReasonRequest(int type);

}
