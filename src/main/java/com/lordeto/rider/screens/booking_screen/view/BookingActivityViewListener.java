/*
 * Callbacks through which the booking screen receives prices, an encoded route, distance and
 * duration estimates, and the payment mode.
 */
package com.lordeto.rider.screens.booking_screen.view;

import com.lordeto.rider.screens.booking_screen.model.BookingPriceModel;

import java.util.List;

public interface BookingActivityViewListener {
    void updateEstimatedPriceList(List<BookingPriceModel> bookingPriceModelList);

    void drawPolyline(String encodedPolyline);

    void setEstimatedDistanceAndDuration(double estimatedDistance, int estimatedDuration);

    void updatePaymentMode(String paymentMode);
}
