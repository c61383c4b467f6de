package com.lordeto.rider.socket;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.utils.UserDebug;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A singleton wrapper for putting socket in application global scope.
 */
public class SocketManager {

    /**
     * Tag to uniquely identify the SocketManager.
     */
    private static final String TAG = SocketManager.class.getSimpleName();

    /**
     * Maintaining a instance of this singleton class.
     */
    private static SocketManager instance;
    /**
     * This is the entry for handling the response data from the socket.
     */
    private final SocketMessageHandler socketMessageHandler;
    /**
     * The socket reference.
     */
    private Socket mSocket;

    /**
     * The transit the current socket was opened for. refreshRiderConnection compares against it to
     * decide whether to reconnect.
     */
    private String transitId;

    /**
     * Callback notified about socket connection state changes.
     */
    private SocketCallback socketCallback;

    /**
     * Set by closeConnection and cleared by refreshRiderConnection. It is passed with every
     * connection callback so the UI can tell a deliberate close from a dropped link.
     */
    private boolean isTerminated;

    /**
     * Private constructor to create a singleton instance of {@link SocketManager}
     *
     * @param context Context of the application for intializing the {@link SocketManager}
     */
    private SocketManager(Context context) {
        this.socketMessageHandler = new SocketMessageHandler(context);
    }

    /**
     * Returns the singleton instance of {@link SocketManager}. Creates the instance if null.
     *
     * @param context Context of the application from which it is called for the first time.
     * @return SocketManager class reference.
     */
    public static SocketManager getInstance(Context context) {
        // Only the first caller's context is used; later calls ignore their argument.
        if (instance == null) {
            instance = new SocketManager(context);
        }
        return instance;
    }

    /**
     * Call to close the web socket connection.
     */
    public void closeConnection() {
        if (mSocket != null) {
            mSocket.disconnect();
            // Dropping the reference makes the next refreshRiderConnection build a fresh socket.
            mSocket = null;
            isTerminated = true;
            UserDebug.showLog(TAG, "Disconnected");
        }
    }

    /**
     * This will check the transitId and, if it changed, reconnect the socket with the new transitId
     *
     * @param socketCallback call back to notify ui
     * @param transitId      key
     */
    public void refreshRiderConnection(SocketCallback socketCallback, final String transitId) {
        this.socketCallback = socketCallback;
        // A missing or disconnected socket is always rebuilt, and a live one only when the transit
        // changes. transitId must not be null, because equals is called on it. The old socket is
        // closed first, or it would go on reconnecting and reporting by itself.
        if (mSocket == null || !mSocket.connected()) {
            closeConnection();
            // Cleared after the close and before the reconnect, so callbacks from the new socket
            // report a live session.
            isTerminated = false;
            connectRiderWebSocket(transitId);
        } else {
            if (!transitId.equals(this.transitId)) {
                closeConnection();
                isTerminated = false;
                connectRiderWebSocket(transitId);
            }
        }
        this.transitId = transitId;
    }

    /**
     * To emit the authentication token.
     */
    private void emitRiderAuthToken(String token) {
        //The JSON object holding the lat,long and auth token.
        JSONObject jsonObject = new JSONObject();

        try {
            // Coordinates are always sent as zero; only the token varies.
            jsonObject.putOpt("lat", 0);
            jsonObject.putOpt("lng", 0);
            jsonObject.putOpt("auth", token);

            UserDebug.showLog(TAG, "Rider lat lng auth");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mSocket != null) {
            mSocket.emit("auth", jsonObject);
        }
    }

    private void listenDriverUpdateOnTransit() {
        if(mSocket != null) {
            // Each update also reports the socket as connected, then is forwarded to the UI
            // through sendUpdate.
            mSocket.on("transitUpdates", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    socketCallback.setSocketConnected(true, isTerminated);
                    UserDebug.showLog(TAG, "Driver Transit Update : " + args[0].toString());
                    sendUpdate(args[0].toString());
                }
            });
        }
    }

    /**
     * Listens for API errors reported by the server.
     */
    private void listenApiError() {
        if (mSocket != null) {
            mSocket.on("ApiError", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    UserDebug.showErrorLog(TAG, "ApiError : ", "Api Error occurred " + Arrays.toString(args));
                }
            });
        }
    }

    /**
     * Call to connect with rider web socket.
     */
    private void connectRiderWebSocket(String transitId) {
        final String SOCKET_URI = RetrofitClient.serverUrl("https://socket.example/trip");
        final String USER_TYPE = "RIDER";

        final String SOCKET_TRANSPORT_METHOD_WEBSOCKET = "websocket";
        // The transit id and user type travel as query parameters, e.g.
        // ?transitId=42&userType=RIDER.
        final String SOCKET_QUERY = "?transitId=" + transitId + "&userType=" + USER_TYPE;

        IO.Options socketOptions = new IO.Options();
        // A connection attempt gives up after 10 000 ms. With reconnection on, the client then
        // retries by itself, and every drop is reported through "disconnect".
        socketOptions.timeout = 10000;
        socketOptions.reconnection = true;
        // WebSocket only, with no long-polling fallback.
        socketOptions.transports = new String[]{SOCKET_TRANSPORT_METHOD_WEBSOCKET};

        try {
            // On a malformed URI no new socket is assigned, and the steps below only run when
            // mSocket is set.
            mSocket = IO.socket(Uri.parse(SOCKET_URI + SOCKET_QUERY).buildUpon().build().toString(), socketOptions);
        } catch (URISyntaxException e) {
            UserDebug.showErrorLog(TAG, "Socket connection :", e.getMessage());
            e.printStackTrace();
        }

        if (mSocket != null) {
            // Authentication is sent inside "connect", so it runs each time the socket is open,
            // also after an automatic reconnect. The server event listeners are added once, below.
            // socketCallback must already be set here, which refreshRiderConnection does before
            // connecting.
            mSocket.on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    UserDebug.showLog(TAG, "EVENT_CONNECT : Rider Socket Connected");

                    emitRiderAuthToken(UserSessionManagerImpl.getAuthenticationToken());
                    socketCallback.setSocketConnected(true, isTerminated);
                }
            }).on("connect_error", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    UserDebug.showLog(TAG, "EVENT_CONNECT_ERROR : Rider Socket connect error");
                    socketCallback.setSocketConnected(false, isTerminated);
                }
            }).on("error", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    UserDebug.showLog(TAG, "EVENT_ERROR " + args[0].toString());
                    socketCallback.setSocketConnected(false, isTerminated);
                }
            }).on("disconnect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    socketCallback.setSocketConnected(false, isTerminated);
                    UserDebug.showLog(TAG, "EVENT_DISCONNECTED" + Arrays.toString(args));
                }
            });
            listenDriverUpdateOnTransit();
            listenApiError();

            mSocket.connect();
        }
    }

    /**
     * Sends the received message on to the handler, which broadcasts it.
     *
     * @param message The message data body that was received from the socket.
     */
    private void sendUpdate(String message) {
        // Going through the handler moves the broadcast off the socket callback thread, onto the
        // thread whose Looper the handler runs on.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString(SocketMessageHandler.MSG, message);
        bundle.putBoolean(SocketMessageHandler.IS_TRIP_UPDATE, true);
        msg.setData(bundle);
        socketMessageHandler.sendMessage(msg);
    }

}
