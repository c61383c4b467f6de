/*
 * Entry point the view calls to request fare estimates for one pickup point and a list of drop
 * coordinates.
 */
package com.lordeto.rider.screens.booking_screen.presenter;

import java.util.List;

public interface IBookingPresenter {
    void getEstimatedPriceListing(double pickupLat, double pickupLng, List<Double> dropLatList, List<Double> dropLngList, String currentAddress, String selectedAddress);
}
