package com.lordeto.rider.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The handler class for the socket messages to process for sending the broadcast to the appropriate
 * activity.
 */
class SocketMessageHandler extends Handler {
    /**
     * The tag to uniquely identify the message in the bundle sent.
     */
    static final String MSG = "message";

    /**
     * Tag to uniquely identify the boolean flag from the bundle.
     */
    static final String IS_TRIP_UPDATE = "is_trip_update";

    /**
     * The application context for handling the broadcast to appropriate activity.
     */
    private final Context mContext;

    /**
     * Constructor of the class for instantiating the application context in this class.
     *
     * @param context The application context for handling the broadcast to appropriate activity.
     */
    SocketMessageHandler(Context context) {
        // Keeps only the application context, so the long-lived singleton holds no activity.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Handles the message received from the socket and process it for passing the intent to the
     * appropriate receiver.
     *
     * @param inputMessage The message body received from the socket.
     */
    @Override
    public void handleMessage(Message inputMessage) {
        super.handleMessage(inputMessage);
        Bundle bundle = inputMessage.getData();

        String message = bundle.getString(MSG);
        // A missing flag reads as false.
        boolean isTripUpdate = bundle.getBoolean(IS_TRIP_UPDATE);

        // Receivers must register for this action with LocalBroadcastManager, and the broadcast
        // never leaves the app.
        Intent intent = new Intent("SOCKET_EVENT_LISTENER_FILTER");
        intent.putExtra(MSG, message);
        intent.putExtra(IS_TRIP_UPDATE, isTripUpdate);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
