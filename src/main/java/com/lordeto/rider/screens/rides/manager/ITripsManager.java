/*
 * Starts a request for one page of trip history.
 */
package com.lordeto.rider.screens.rides.manager;

public interface ITripsManager {
    void getTransitHistory(int page, int pageSize);

}
