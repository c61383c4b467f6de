/*
 * Starts requests for one ride's details and for the issue data.
 */
package com.lordeto.rider.screens.rides.manager;

public interface ITripDetailManager {

    void getRideDetails(long transitId);

    void getIssues();

    void getIssuesJson(String url);
}
