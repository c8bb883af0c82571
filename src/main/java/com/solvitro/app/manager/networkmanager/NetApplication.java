package com.solvitro.app.manager.networkmanager;

import android.app.Application;

/**
 * Application base that starts the connectivity monitor.
 */
public class NetApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NetMonitor.getInstance().init(this);
    }
}
