/*
 * Requests a trip detail screen makes of its presenter: transit, ride details and issues.
 */
package com.lordeto.rider.screens.rides.presenter;

public interface ITripDetailPresenter {

    void getTransitDetail(String transitId);

    void getRideDetails(long rideId);

    void getIssues();

}
