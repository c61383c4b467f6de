/*
 * Callbacks RidesFragment implements to receive pages of past rides, an empty-history signal, or
 * errors.
 */
package com.lordeto.rider.screens.rides.view;

import com.lordeto.rider.screens.rides.model.PastRide;

import java.util.ArrayList;

public interface TripsView {

    void showNoTripsTextView();

    void onError(String errorMessage);

    void updateList(ArrayList<PastRide> rideList);


}
