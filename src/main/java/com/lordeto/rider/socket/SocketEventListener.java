package com.lordeto.rider.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordeto.rider.screens.home.home_activity.model.ColoDriverInfo;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;

import java.io.IOException;

/**
 * Receives the local broadcasts sent by SocketMessageHandler and turns their JSON payload into a
 * ColoDriverInfo.
 */
public class SocketEventListener extends BroadcastReceiver {

    private ISocketTripListener mISocketTripListener;

    public SocketEventListener(ISocketTripListener mISocketTripListener) {
        this.mISocketTripListener = mISocketTripListener;
    }

    /**
     * This method is invoked when the broadcast message is received. The received socket message
     * is parsed and passed to the trip listener when it is a trip update.
     *
     * @param context Context in which the receiver is running.
     * @param intent  The intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(SocketMessageHandler.MSG);

        ObjectMapper mapper = new ObjectMapper();
        ColoDriverInfo driverInfo = new ColoDriverInfo();

        try {
            // readerForUpdating fills the existing object. If parsing fails, nothing reaches the
            // listener.
            ObjectReader readerForUpdating = mapper.readerForUpdating(driverInfo);
            driverInfo = readerForUpdating.readValue(message);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        boolean isTripUpdate = intent.getBooleanExtra(SocketMessageHandler.IS_TRIP_UPDATE, false);

        // Only messages flagged as trip updates reach the listener; SocketManager.sendUpdate
        // always sets that flag.
        if (isTripUpdate) {
            if (mISocketTripListener != null) {
                mISocketTripListener.onDriverUpdate(driverInfo);
            }
        }
    }
}
