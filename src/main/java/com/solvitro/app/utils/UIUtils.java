package com.solvitro.app.utils;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.manager.YHMApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Helpers bound to the application context and the main thread.
 */
public class UIUtils {

    private UIUtils() {
    }

    private static Context getContext() {
        // Application context: enough for resources and inflation, but inflated views get no
        // activity theme.
        return YHMApplication.getInstance();
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static View inflate(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    public static boolean isRunInMainThread() {
        // Compares threads, so it also works on a thread without a Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Runs r on the main thread.
     */
    public static boolean post(Runnable r) {
        // Returns false when the main looper is quitting and r will not run.
        return YHMApplication.getInstance().getMainThreadHandler().post(r);
    }

    /**
     * @return the saved login token ("token" in "uangtechconfig"), or "" when logged out
     */
    public static String getUserToken(Context context) {
        // This token comes from the preference file, not from the user file behind
        // FileUtil.getToken.
        return SharedPreferencesUtils.getString(context, "token", "");
    }

    /**
     * Common handling of a failed request: 401 ends the session (MsgCodes.showTips), anything
     * else shows a "request failed" toast.
     */
    public static void handleFailure(Context context, Response<String> response) {
        // Only HTTP 401 goes to MsgCodes.showTips; every other failure code gets the generic
        // toast.
        if (response.code() == 401) {
            MsgCodes.showTips(context, 401);
        } else {
            ToastUtil.showToastSafe(R.string.base_request_failed);
        }
    }

    /**
     * Toast for an answer that could not be read.
     */
    public static void responseDataFail() {
        ToastUtil.showToastSafe(R.string.base_data_error);
    }

    /**
     * Analytics event.
     */
    public static void utrack(Context context, String eventId) {
        // An empty attribute map is sent for events with no extra data.
        MobclickAgent.onEvent(context, eventId, new HashMap<String, String>());
    }

    /**
     * @return the name of the bottom tab with the given RadioButton id, for analytics
     */
    public static String swapTabName(int checkedId) {
        if (checkedId == R.id.rb_home) {
            // Fixed text rather than a string resource, so this name stays the same in every
            // language.
            return "Populer";
        } else if (checkedId == R.id.rb_supermarket) {
            return getString(R.string.tab_supermarket);
        } else if (checkedId == R.id.rb_gonglue) {
            return getString(R.string.tab_gonglue);
        } else if (checkedId == R.id.rb_personal) {
            return getString(R.string.tab_me);
        }
        // Unknown ids give "".
        return "";
    }
}
