/*
 * Declares three home-screen requests; each returns void, so results arrive another way.
 */
package com.lordeto.rider.screens.home.home_activity.manager;

public interface IGetDetailsManager {
    void getRiderDetail();

    void getTransitDetail(int transitId);

    void userlogout();
}
