/*
 * Robolectric tests of the main screen when calls to the stub server fail. stopAnswering swaps
 * OkGo's shared client for a copy whose interceptor throws IOException for one path, and
 * TestSupport.answer makes the server reply to a path with a given status and body. The @After
 * puts back the original client and the server's normal answers. The tests check that the pop-up
 * ads still come without a version answer, that missing hot loans bring a failure toast and an
 * empty list, and that an unreadable error body also leaves the list empty.
 */
package com.solvitro.app.ui.main;

import android.content.Intent;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.BannerActivity;
import com.solvitro.app.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;

/** Error paths of the main screen: a call the server stops answering reaches the screen's onError. */
@RunWith(AppTestRunner.class)
public class ServerErrorTest {

    private final OkHttpClient client = OkGo.getInstance().getOkHttpClient();

    @After
    public void answerAgain() {
        OkGo.getInstance().setOkHttpClient(client);
        TestSupport.answerAgain();
    }

    @Test
    public void unansweredVersionCheckStillBringsThePopupAds() {
        stopAnswering("/api/app/version");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = null;
        // Up to 50 waits for the ad screen to start; if it never does, next stays null and the
        // assert fails with a NullPointerException.
        for (int i = 0; i < 50 && next == null; i++) {
            TestSupport.awaitNetwork();
            next = TestSupport.nextStarted(main);
        }
        assertEquals(BannerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unansweredHotLoansTellTheUser() {
        stopAnswering("/api/loan/hot");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.awaitNetwork();
        assertEquals(main.getString(R.string.base_request_failed), ShadowToast.getTextOfLatestToast());
        // The list's adapter exists but holds no rows after the failed call.
        assertEquals(0, ((ListView) main.findViewById(R.id.borrowListView)).getAdapter().getCount());
    }

    @Test
    public void unreadableHotLoansErrorLeavesTheHomeListEmpty() {
        // A 400 status with an HTML body instead of the JSON the list is filled from.
        TestSupport.answer("/api/loan/hot", 400, "<html>Bad gateway</html>");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.awaitNetwork();
        assertEquals(0, ((ListView) main.findViewById(R.id.borrowListView)).getAdapter().getCount());
    }

    private void stopAnswering(final String path) {
        // newBuilder keeps the original client's settings and interceptors, and this one is added
        // after them.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // Only the encoded path is compared, so query strings make no difference and every
                // other path passes through to the server.
                if (chain.request().url().encodedPath().equals(path)) {
                    throw new IOException("the server stopped answering " + path);
                }
                return chain.proceed(chain.request());
            }
        }).build());
    }
}
