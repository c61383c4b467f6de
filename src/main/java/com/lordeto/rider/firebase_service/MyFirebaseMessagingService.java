/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the rider app.
 * onMessageReceived parses the data payload into a NotificationsItem whose DetailModel type picks
 * a route. A ride push may broadcast "new_request" locally and posts a tray notification under one
 * fixed ID, or cancels that notification when the title is "Time Out". Other types broadcast
 * "NEW_NOTIFICATION_REQUEST" and pass the item to NotificationUtils. onNewToken stores the new
 * token in the session and sends it to the server when an authentication token is stored.
 */
package com.lordeto.rider.firebase_service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lordeto.rider.R;
import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.data.NotificationType;
import com.lordeto.rider.screens.dialog.view.NotificationDialogActivity;
import com.lordeto.rider.screens.notifications.model.NotificationsItem;
import com.lordeto.rider.screens.splash.view.SplashActivity;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserDebug;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        UserDebug.showLog(TAG,"From: " + remoteMessage.getFrom());

        // Only data messages are routed; a push that carries only a notification payload reaches
        // just the body log at the end of this method.
        if (remoteMessage.getData().size() > 0) {
            UserDebug.showLog(TAG,"Message data payload: " + remoteMessage.getData());

            // All four values stay null unless the parse below sets them, and the later branches
            // treat null as absent.
            String title = null, data = null, message = null, imageUrl = null;

            try {
                // getString throws JSONException when a key is missing, and the reads run in
                // order, so a missing "title" leaves data, message and imageUrl null as well. The
                // has() checks make message and imageUrl optional.
                JSONObject json = new JSONObject(remoteMessage.getData());
                title = json.getString("title");
                data = json.getString("detail");
                message = json.has("message") ? json.getString("message") : null;
                imageUrl = json.has("imageUrl") ? json.getString("imageUrl") : null;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // "detail" is itself a JSON string such as {"type":-1,"id":5,...}. If "type" is
            // missing or not an int, the exception skips the id read and the model keeps its
            // defaults.
            DetailModel detailsModel = new DetailModel();
            if (data != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                    detailsModel.setType(jsonObject.getInt("type"));
                    detailsModel.setId(jsonObject.getInt("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            NotificationsItem notificationsModel = new NotificationsItem();
            notificationsModel.setTitle(title);
            notificationsModel.setMessage(message);
            notificationsModel.setImageUrl(imageUrl);
            notificationsModel.setDetailModel(detailsModel);



            // The detail type picks one of three branches: RIDE, GENERAL_WITHOUT_IMAGE, or
            // everything else, which includes GENERAL_WITH_IMAGE.
            if ((notificationsModel.getDetailModel().getType()) == NotificationType.RIDE) {

                // The detail string is parsed a second time for transitId and status. If "status"
                // is missing, transitId is already set and status stays null, so the broadcast
                // still goes out with a null trip_status.
                Intent newRequestIntent = new Intent("new_request");
                String transitId = null, status = null;
                if (data != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                        transitId = jsonObject.getString("transitId");
                        status = jsonObject.getString("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Without a transitId nothing is broadcast and the stored current transit id is
                // left unchanged.
                if (transitId != null) {
                    newRequestIntent.putExtra("extra_request_id", transitId);
                    newRequestIntent.putExtra("extra_notification_msg", title);
                    newRequestIntent.putExtra("trip_status", status);
                    // The session instance is obtained with the application context before the
                    // static setter, the same order onNewToken uses.
                    UserSessionManagerImpl.getInstance(getApplicationContext());
                    UserSessionManagerImpl.setCurrentTransitId(transitId);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(newRequestIntent);
                }


                // A "Time Out" ride push cancels the notification that sendNotification posted
                // under the same fixed ID and clears the stored transit id. A timeout that carries
                // a transitId therefore sets that id above and clears it here.
                if (title != null && title.equals("Time Out")) {
                    //remove the main notification from tray if available
                    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
                    notificationManagerCompat.cancel(UserAppConstant.NOTIFICATION_ID_NEW_REQUEST);
                    UserSessionManagerImpl.setCurrentTransitId(null);
                }
                else{
                    // Every other ride push, with or without a transitId, posts the tray
                    // notification.
                    sendNotification(remoteMessage.getData(), remoteMessage.getNotification());
                }
            } else if (notificationsModel.getDetailModel().getType() == NotificationType.GENERAL_WITHOUT_IMAGE) {
                // Listeners receive only the read-status flag, not the notification content.
                Intent pushNotification = new Intent("NEW_NOTIFICATION_REQUEST");
                pushNotification.putExtra("ARGS_NOTIFICATION_READ_STATUS", true);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(pushNotification);

                // In the foreground a tap opens NotificationDialogActivity, otherwise
                // SplashActivity, and both intents carry the item as ARGS_FCM_DATA.
                // NotificationUtils posts nothing if the message is empty.
                if(new NotificationUtils(this).isAppOnForeground(this)){
                    Intent intent = new Intent(this, NotificationDialogActivity.class);
                    intent.putExtra("ARGS_FCM_DATA", notificationsModel);
                    showNotificationMessage(this, notificationsModel, intent, notificationsModel.getDetailModel().getType());
                }else{
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.putExtra("ARGS_FCM_DATA", notificationsModel);
                    showNotificationMessage(this, notificationsModel, intent, notificationsModel.getDetailModel().getType());
                }


            } else {

                // Same handling as the branch above; the type passed on makes NotificationUtils
                // use the big-picture style for any type other than GENERAL_WITHOUT_IMAGE.
                Intent pushNotification = new Intent("NEW_NOTIFICATION_REQUEST");
                pushNotification.putExtra("ARGS_NOTIFICATION_READ_STATUS", true);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(pushNotification);

                if(new NotificationUtils(this).isAppOnForeground(this)){
                    Intent intent = new Intent(this, NotificationDialogActivity.class);
                    intent.putExtra("ARGS_FCM_DATA", notificationsModel);
                    showNotificationMessage(this, notificationsModel, intent, notificationsModel.getDetailModel().getType());
                }else{
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.putExtra("ARGS_FCM_DATA", notificationsModel);
                    showNotificationMessage(this, notificationsModel, intent, notificationsModel.getDetailModel().getType());
                }

            }
        }



        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            UserDebug.showLog(TAG,"Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A new NotificationUtils is made for each call; it holds only the context.
     */
    private void showNotificationMessage(Context context, NotificationsItem notification, Intent intent, int notificationType) {
        NotificationUtils notificationUtils = new NotificationUtils(context);
        notificationUtils.showNotificationMessage(notification, intent, notificationType);
    }

    /**
     * Posts the ride notification. Request code 0 with FLAG_UPDATE_CURRENT reuses one
     * PendingIntent to SplashActivity, and the fixed NOTIFICATION_ID_NEW_REQUEST makes each new
     * ride push replace the previous one in the tray rather than stack.
     */
    private void sendNotification(Map<String, String> notificationModel, RemoteMessage.Notification notification) {
        Intent intent = new Intent(this, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The data map's "title" takes priority. The notification payload's title is used only
        // when the map has none, and the body comes only from the notification payload.
        String title = null;
        try {
            JSONObject json = new JSONObject(notificationModel);
            title = json.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (title == null && notification != null)
            title = notification.getTitle();

        // setChannelId below replaces the channel id given here. On Android 8 and later, the
        // channel "CHANNEL_ID" is created by ColoApplication.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.app_name))
                        .setContentTitle(title)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setColor(getColor(R.color.appBaseColor))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setChannelId("CHANNEL_ID")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        // Without a notification payload the notification shows only a title.
        if (notification != null) {
            String body = notification.getBody();
            if (body != null)
                notificationBuilder.setContentText(body);
        }


        Notification notificationG = notificationBuilder.build();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        notificationManagerCompat.notify(UserAppConstant.NOTIFICATION_ID_NEW_REQUEST, notificationG);
    }

    /**
     * The token is stored locally every time, but it is sent to the server only when the stored
     * authentication token is non-empty; otherwise it is only stored.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        UserDebug.showLog(TAG, "Refreshed token: " + s);
        UserSessionManagerImpl.getInstance(getApplicationContext());
        UserSessionManagerImpl.setDeviceToken(s);

        if (!UserSessionManagerImpl.getAuthenticationToken().isEmpty()) {
            sendRegistrationToServer(s, UserSessionManagerImpl.getAuthenticationToken());
        }
    }

    /**
     * Sends the FCM token with a "bearer " authorization header. Neither callback changes any
     * stored state.
     */
    public void sendRegistrationToServer(String token, String authToken) {

        RetrofitClient.getRetrofitApiService().updateFcm(token, "bearer "+authToken, 1)
                .enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
            @Override
            public void onSuccess(RetrofitApiResponse apiResponse) {
                UserSessionManagerImpl.getInstance(MyFirebaseMessagingService.this.getApplicationContext());
            }

            @Override
            public void onError(RetrofitErrorResponse apiResponse) {
                UserSessionManagerImpl.getInstance(MyFirebaseMessagingService.this.getApplicationContext());
            }
        }));
    }

    /**
     * When the screen is off, takes a full wake lock that causes wakeup plus a partial CPU lock.
     * Each has a 10000 ms timeout, so both release themselves after ten seconds, and
     * ON_AFTER_RELEASE keeps the screen on briefly after the full lock ends.
     */
    private void wakeUpScreen() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isScreenOn();

        Log.e("screen on......", "" + isScreenOn);

        // Check if screen is not on, turn on by creating the wake lock
        if (!isScreenOn) {
            PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyLock");
            wl.acquire(10000);
            PowerManager.WakeLock wl_cpu = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
            wl_cpu.acquire(10000);

        }
    }


}
