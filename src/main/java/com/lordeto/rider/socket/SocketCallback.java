/*
 * Receives the socket connection state and whether closeConnection ended the session.
 */
package com.lordeto.rider.socket;

public interface SocketCallback {
    void setSocketConnected(boolean connected, boolean isTerminated);
}
