package com.quadalin.video.status.hindivideostatus;

import android.app.Application;
import android.content.Context;

import c.p.a;

import com.onesignal.k1;

public class MyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so a.l has run before the builder below and
        // before any activity.
        a.l(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        k1.p builder = k1.q1(this);
        builder.a(k1.b0.Notification);
        builder.c(true);
        builder.b();
    }
}
