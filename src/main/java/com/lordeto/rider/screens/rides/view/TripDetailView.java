/*
 * Callbacks that TripDetailActivity implements to receive a trip's issues and its full ride
 * details.
 */
package com.lordeto.rider.screens.rides.view;

import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingModel;
import com.lordeto.rider.screens.rides.model.RaisedIssue;

import java.util.List;

public interface TripDetailView {

    void updateIssuesList(List<RaisedIssue> raisedIssues);

    void updateRideDetails(ConfirmBookingModel rideDetails);
}
