/*
 * Shows toasts using the application context, choosing the duration by text length. The Safe
 * variants post the toast to the main thread when called from another thread.
 */
package com.solvitro.app.utils;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.solvitro.app.manager.YHMApplication;

public class ToastUtil {

    /**
     * Only static methods exist, so the class is never instantiated.
     */
    private ToastUtil() {
    }

    public static void show(CharSequence msg) {
        // Messages shorter than 10 characters use LENGTH_SHORT, so 5 characters gives a short
        // toast and 10 gives a long one; a null msg throws here.
        if(msg.length()<10){
            Toast.makeText(YHMApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(YHMApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
        }
    }

    public static void show(@StringRes int resId) {
        show(YHMApplication.getInstance().getString(resId));
    }

    public static void showToastSafe(final int resId) {
        showToastSafe(UIUtils.getString(resId));
    }

    /**
     * Off the main thread, show is deferred through UIUtils.post, and the final text is captured
     * for the Runnable.
     */
    public static void showToastSafe(final String text) {
        if (UIUtils.isRunInMainThread()) {
            show(text);
        } else {
            UIUtils.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }
}
