/*
 * Receives the driver info parsed from socket trip-update messages.
 */
package com.lordeto.rider.socket;

import com.lordeto.rider.screens.home.home_activity.model.ColoDriverInfo;

public interface ISocketTripListener {
    void onDriverUpdate(ColoDriverInfo coloDriverInfo);
}
