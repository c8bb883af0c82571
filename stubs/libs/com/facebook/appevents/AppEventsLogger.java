// Stand-in for Facebook's com.facebook.appevents.AppEventsLogger (ad measurement): it only logs.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * This stub only writes the name to the log; the library also sends the event.
     */
    public void logEvent(String eventName) {
        Log.i(TAG, "logEvent " + eventName);
    }
}
