/*
 * Static helpers that return the screen width in pixels, read either from an activity's default
 * display or from a context's resource metrics.
 */
package com.solvitro.app.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics in pixels.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills metrics in place and returns nothing.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
