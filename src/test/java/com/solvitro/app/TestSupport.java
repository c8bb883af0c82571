package com.solvitro.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.LoginUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

/** Waits for the app's requests and reads what the screen shows. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Waits until no request is running, then runs what the answers posted to the main thread; repeats while new requests start. */
    public static void awaitNetwork() {
        // At most 50 rounds, each waiting up to 10 s for calls to end, so requests that keep
        // starting cannot hang the run for ever.
        for (int round = 0; round < 50; round++) {
            sleep(40);
            long end = System.currentTimeMillis() + 10000;
            while (busy() && System.currentTimeMillis() < end) {
                sleep(10);
            }
            // Runs the callbacks the finished calls posted; they may start new calls, hence the
            // checks below.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            sleep(40);
            if (!busy()) {
                // A second idle, because the first may have posted more work without starting a
                // call.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (!busy()) {
                    return;
                }
            }
        }
    }

    private static OkHttpClient served;

    /** From now on every call to the path (one path at a time) gets this status and body in place of the server's answer, until {@link #answerAgain}. */
    public static void answer(final String path, final int code, final String body) {
        // Keeps the unchanged client. Each answer builds from it, so the new interceptor replaces
        // the last one instead of stacking, and answerAgain can restore it.
        if (served == null) {
            served = OkGo.getInstance().getOkHttpClient();
        }
        // Other paths go to the server. The matching path gets a built response with no network
        // call; matching is exact on the encoded path, and the query is ignored.
        OkGo.getInstance().setOkHttpClient(served.newBuilder().addInterceptor(chain -> !chain.request().url().encodedPath().equals(path)
                ? chain.proceed(chain.request())
                : new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("Answer")
                        .body(ResponseBody.create(MediaType.parse("text/html"), body)).build()).build());
    }

    /** The server answers every call again (call it in an {@code @After} of a test that used {@link #answer}). */
    public static void answerAgain() {
        if (served != null) {
            OkGo.getInstance().setOkHttpClient(served);
            served = null;
        }
    }

    private static boolean busy() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Queued calls count too: a call still waiting for a dispatcher slot has not finished.
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /** Signs the phone's user in on the server and keeps the session in the app, as a password login does. */
    public static String logIn(String phone) {
        String token = AppTestRunner.SERVER.signIn(phone, "123456");
        Context app = RuntimeEnvironment.getApplication();
        // Parsed from JSON so that cont holds the token and phone the same way a parsed answer
        // does.
        LazyCardEntityResponse.UserInfoResponse info = GsonUtils.json2bean(
                "{\"cont\":{\"token\":\"" + token + "\",\"phone\":\"" + phone + "\"}}",
                LazyCardEntityResponse.UserInfoResponse.class);
        // The header makes later requests carry the token. The preference, file and broadcast let
        // every screen see the user signed in.
        OkGo.getInstance().getCommonHeaders().put("token", token);
        SharedPreferencesUtils.saveString(app, "token", token);
        FileUtil.saveUserInfo(app, info.cont);
        LoginUtils.loginBroadCastReciever(app);
        return token;
    }

    /** Presses the view as a finger does: scrolls it into sight, touches its window at the view's centre, lifts and waits out the pressed state (lists click after it). */
    public static void tap(View view) {
        Rect shown = new Rect();
        // A view that is only partly visible is also scrolled, so that it comes fully in.
        if (!view.getGlobalVisibleRect(shown) || shown.width() < view.getWidth() || shown.height() < view.getHeight()) {
            // immediate = true: no smooth scroll, so a single frame places the view.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            nextFrame(view);
        }
        // Summed through the parents: a list's recycled row can miss the window's attach info that getLocationInWindow needs.
        View root = view.getRootView();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Adds each view's place in its parent, less the parent's scroll, up to the root. A row at
        // y 300 in a list scrolled by 120 lands 180 below the list's top.
        for (View v = view; v != root; v = (View) v.getParent()) {
            x += v.getX() - ((View) v.getParent()).getScrollX();
            y += v.getY() - ((View) v.getParent()).getScrollY();
        }
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Moves the main looper's clock on, so clicks posted to wait out the pressed state run
        // now.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** A finger dragged down a pull-to-refresh layout from near its top and let go. */
    public static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // A 900 px drag at x 50, from y 100 down to 1000, then release.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 1000},
                {MotionEvent.ACTION_UP, 1000}};
        for (int[] m : moves) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
        }
    }

    /** The row that the list shows for the adapter's position, scrolled into sight as a finger does. */
    public static View row(AdapterView<?> list, int position) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            // The list lays out the selected row only on the next frame, hence nextFrame below.
            list.setSelection(position);
        }
        nextFrame(list);
        // Children count from the first visible position: position 12 with 10 first visible is
        // child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Runs the window's next frame, laid out whole as after a scroll. */
    private static void nextFrame(View view) {
        view.getRootView().requestLayout();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /** Clears the double-tap guard's last tap, which outlives a test while the clock does not: a user's tap after a pause. */
    public static void resetTapGuard() {
        // Half of Long.MIN_VALUE, so that now minus it cannot overflow and always reads as a long
        // pause.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
    }

    /** Answers the activity's last permission request as a user who allows everything. */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        // Nothing was requested, so there is nothing to answer.
        if (request == null) {
            return;
        }
        Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        // Granting alone does not call the activity back; it learns the result only from this
        // call.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the visible TextViews under the view, in order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view hides everything under it, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
