/*
 * Starts the home map's requests; results arrive later through a listener.
 */
package com.lordeto.rider.screens.home.home_fragment.manager;

public interface IHomeFragmentDetailsRequestManager {

    void getNearByVehicle(double lat, double lng);

    void getFavoriteListRequest(int pageNo, int limit);
}
