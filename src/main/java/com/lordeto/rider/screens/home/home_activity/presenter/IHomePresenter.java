/*
 * Actions the home view can ask its presenter for, all void.
 */
package com.lordeto.rider.screens.home.home_activity.presenter;

public interface IHomePresenter {

    void getRiderDetails();

    void getTransitDetails(int transitId);

    void logout();
}
