/*
 * Contract for starting the fare-estimate request; results come back through the presenter
 * listener, not as a return value.
 */
package com.lordeto.rider.screens.booking_screen.manager;

import com.lordeto.rider.screens.booking_screen.model.BookingRequestBean;

public interface IBookingViewRequestManagerIMpl {
    void getEstimatedFareRequest(BookingRequestBean  bookingRequestBean);
}
