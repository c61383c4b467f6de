package com.lordeto.rider.utils;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/*Application class: starts Fresco, which every SimpleDraweeView needs before it is inflated */
public class ColoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
