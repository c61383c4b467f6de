/*
 * Builds and posts the app's general push notifications and offers related helpers.
 * showNotificationMessage wraps the caller's intent in a PendingIntent. It then posts a plain
 * notification for GENERAL_WITHOUT_IMAGE, or a big-picture one for any other type, downloading the
 * image from the item's URL. Each notification gets a fresh NotificationID, so they stack in the
 * tray. Static helpers check whether the app is in the foreground or background, clear all of its
 * notifications, and parse timestamps to epoch milliseconds.
 */
package com.lordeto.rider.firebase_service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.lordeto.rider.R;
import com.lordeto.rider.data.NotificationType;
import com.lordeto.rider.screens.notifications.model.NotificationsItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationUtils {
    private static String TAG = NotificationUtils.class.getSimpleName();
    /**
     * Context used for system services, resources and the notification manager, and kept for the
     * object's lifetime.
     */
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A null or empty message posts nothing, so a push that has only a title is silent here.
     */
    public void showNotificationMessage(NotificationsItem notificationsModel, Intent intent, int notificationType) {
        if (TextUtils.isEmpty(notificationsModel.getMessage()))
            return;

        // A distinct request code per call keeps each PendingIntent separate. With a shared code,
        // FLAG_UPDATE_CURRENT would overwrite the extras of an earlier notification still in the
        // tray.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, NotificationID.getID(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (notificationType == NotificationType.GENERAL_WITHOUT_IMAGE) {
            showSmallNotification(notificationsModel, pendingIntent);
        } else {
            showBigNotification(notificationsModel, pendingIntent);
        }
    }

    private void showSmallNotification(NotificationsItem notificationsModel, PendingIntent pendingIntent) {

        Notification notification = new NotificationCompat.Builder(mContext,  mContext.getString(R.string.app_name))
                .setContentTitle(notificationsModel.getTitle())
                .setContentText(notificationsModel.getMessage())
                .setSmallIcon(R.drawable.notification_icon)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setColor(ContextCompat.getColor(mContext, R.color.appBaseColor))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setChannelId("CHANNEL_ID")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .build();

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
        // A second fresh ID is drawn for the notification itself, so it differs from the request
        // code. For example, the first call uses 1 for the intent and 2 for the notification.
        notificationManagerCompat.notify(NotificationID.getID(), notification);
    }

    /**
     * The image at getImageUrl is downloaded twice, once for the expanded picture and once for the
     * large icon, and both downloads run on the calling thread.
     */
    private void showBigNotification(NotificationsItem notificationsModel, PendingIntent pendingIntent) {

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(notificationsModel.getTitle());
        // Html.fromHtml turns markup in the message into plain text for the summary, while the
        // collapsed content text below keeps the raw message.
        bigPictureStyle.setSummaryText(Html.fromHtml(notificationsModel.getMessage()).toString());
        // A null or malformed imageUrl raises MalformedURLException, which is an IOException, so
        // the notification is still built, just without a picture.
        try (InputStream image = new URL(notificationsModel.getImageUrl()).openConnection().getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(image);
            bigPictureStyle.bigPicture(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        NotificationCompat.Builder mBuilder = null;
        // The builder is made before the second download, so a failed download only leaves the
        // large icon out.
        try {
            mBuilder = new NotificationCompat.Builder(mContext, mContext.getString(R.string.app_name))
                    .setContentTitle(notificationsModel.getTitle())
                    .setContentText(notificationsModel.getMessage())
                    .setSmallIcon(R.drawable.notification_icon)
                    .setColor(ContextCompat.getColor(mContext, R.color.appBaseColor))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setStyle(bigPictureStyle)
                    .setChannelId("CHANNEL_ID")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            try (InputStream icon = new URL(notificationsModel.getImageUrl()).openConnection().getInputStream()) {
                mBuilder.setLargeIcon(BitmapFactory.decodeStream(icon));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (mBuilder != null) {
            Notification notification = mBuilder.build();
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
            notificationManagerCompat.notify(NotificationID.getID(), notification);
        }
    }

    /**
     * Downloading push notification image before displaying it in
     * the notification tray
     */
    public Bitmap getBitmapFromURL(String strURL) {
        // Returns null when the connection fails, or a null bitmap when the body is not a
        // decodable image. The finally block disconnects on every path, and the cast requires an
        // http or https URL.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }


    // Playing notification sound

    public void playNotificationSound() {
        // Any exception is caught, including one caused by getRingtone returning null, so a
        // missing sound only prints a stack trace.
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Method checks if the app is in background or not
     */
    public static boolean isAppIsInBackground(Context context) {
        // Starts as true, so a null ActivityManager or the lack of a matching process reports
        // background.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above KITKAT_WATCH, the app counts as foreground if any process at IMPORTANCE_FOREGROUND
        // lists this package in pkgList. On older versions, only the package of the top task's top
        // activity is compared.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : processInfo.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isInBackground = false;
                            }
                        }
                    }
                }
            }
        } else {
            if (am != null) {
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (componentInfo.getPackageName().equals(context.getPackageName())) {
                    isInBackground = false;
                }
            }
        }
        return isInBackground;
    }


//to check if foreground activity is from application
    public boolean isAppOnForeground(Context context) {
        // Unlike isAppIsInBackground, this compares the process name, so only a foreground process
        // named exactly after the package counts; a null process list returns false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    public static void clearNotifications(Context context) {
        // cancelAll removes every notification this app has posted, including the fixed-ID ride
        // notification.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.cancelAll();
    }

    public static long getTimeMilliSec(String timeStamp) {
        // The pattern has no zone, so the text is read in the device's default time zone, and
        // parse ignores any characters after the seconds field.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(timeStamp);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure returns 0, which callers cannot tell apart from the epoch itself.
        return 0;
    }
}
