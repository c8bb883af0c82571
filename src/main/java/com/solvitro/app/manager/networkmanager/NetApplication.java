package com.solvitro.app.manager.networkmanager;

import android.app.Application;

import com.bumptech.glide.request.target.ViewTarget;
import com.solvitro.app.R;

/**
 * Application base that starts the connectivity monitor and keeps Glide's requests off the views'
 * own tags (the photo-grid adapters tag the image views they load into).
 */
public class NetApplication extends Application {

    static {
        // once per process: Glide refuses a second call
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Observers added before this line hear nothing until the first connectivity broadcast,
        // because addObserver needs the context.
        NetMonitor.getInstance().init(this);
    }
}
