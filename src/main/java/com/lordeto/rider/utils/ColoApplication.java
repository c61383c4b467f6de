package com.lordeto.rider.utils;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.lordeto.rider.R;
import com.facebook.drawee.backends.pipeline.Fresco;

/*Application class: starts Fresco, which every SimpleDraweeView needs before it is inflated, and creates
the notification channel "CHANNEL_ID" that the push notifications are posted to (Android 8 and later) */
public class ColoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "CHANNEL_ID", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
