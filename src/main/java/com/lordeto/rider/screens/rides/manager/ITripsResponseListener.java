/*
 * Receives a loaded page of trip history, or an error as text or as a code.
 */
package com.lordeto.rider.screens.rides.manager;

import com.lordeto.rider.screens.rides.model.PastRideDetails;

public interface ITripsResponseListener {
    void onGetTransitHistorySuccess(PastRideDetails trips);

    void onError(String message);

    void onError(int error);
}
