package com.solvitro.app.utils;

import android.os.SystemClock;

/**
 * Click helpers.
 */
public class CommonUtils {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starting one delay back means the first click is always accepted.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    private CommonUtils() {
    }

    /**
     * @return true when called again within 500 ms of the last accepted click (the click should
     * then be ignored); a call at the same instant is the same click passing a second guard (the
     * sort button of SecondFragment calls the guarded MainActivity.paixuButtonClicked)
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long delta = time - lastClickTime;
        // delta > 0 lets a second check at the same instant pass as the same click.
        if (delta > 0 && delta < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        // Only accepted clicks move the window, so rapid taps do not keep extending it.
        lastClickTime = time;
        return false;
    }
}
