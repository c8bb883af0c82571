package com.solvitro.app.utils;

import android.os.SystemClock;

/**
 * Click helpers.
 */
public class CommonUtils {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    private CommonUtils() {
    }

    /**
     * @return true when called again within 500 ms of the last accepted click (the click should
     * then be ignored)
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
