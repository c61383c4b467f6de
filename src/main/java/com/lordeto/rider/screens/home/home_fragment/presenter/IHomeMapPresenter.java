/*
 * Requests a view can ask the home map presenter to make.
 */
package com.lordeto.rider.screens.home.home_fragment.presenter;

public interface IHomeMapPresenter {

    void getNearbyVehicle(double lat,double lng);

    void getFavoriteItemList(int pageNo, int limit);
}
