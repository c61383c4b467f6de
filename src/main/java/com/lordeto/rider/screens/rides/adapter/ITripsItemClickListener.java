/*
 * Callback through which the trips list reports a tapped ride, passing that ride's transit id.
 */
package com.lordeto.rider.screens.rides.adapter;

public interface ITripsItemClickListener {
    void onItemClick(long transitId);
}
