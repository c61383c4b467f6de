/*
 * Contract for loading one page of trip history and for reporting errors.
 */
package com.lordeto.rider.screens.rides.presenter;

public interface ITripsPresenter {

     void getTripsItems(int page, int limit);



     void onError(String message);

}
