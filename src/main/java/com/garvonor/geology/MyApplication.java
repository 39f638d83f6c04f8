/*
 * Stores the running Application in a static field in onCreate, so getInstance and
 * getMyApplication return null before that. It also creates a Handler bound to the main looper for
 * posting UI work, and initializes HxHelper with this instance.
 */
package com.garvonor.geology;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garvonor.geology.utils.HxHelper;

/**
 * 全局Application
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        HxHelper.getInstance().init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getMyApplication() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
