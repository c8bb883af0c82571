/*
 * Drives the splash screen under Robolectric against the test runner's server. The first test
 * follows the launch intent through the permission grants and network replies to the main screen,
 * then checks that the server received the push token. The second test seeds a cached banner
 * object and a bitmap so the splash shows an ad with a countdown. It then checks that tapping the
 * timer opens the main screen once, and that the countdown's later expiry starts nothing more.
 */
package com.solvitro.app.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.splash.WelcomeActivity;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.ImageUtil;
import com.solvitro.app.utils.OutputUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher asks for permissions, sets up networking, sends the push token and opens the main screen. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainScreenAndSendsPushToken() {
        // Resolving the launcher intent through the package manager checks the manifest's launcher
        // entry, not just that the activity can be built.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solvitro.app");
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        TestSupport.allowPermissions(welcome);
        TestSupport.awaitNetwork();

        Intent next = TestSupport.nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppTestRunner.SERVER.pushTokens().contains(FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void cachedAdCountsDownAndSkipOpensMainScreenOnce() {
        // Permissions are granted before launch, so unlike the first test no grant has to be
        // answered before the ad shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Seeding the cached banner and its bitmap before the activity is built is what the ad
        // visibility check below depends on.
        new OutputUtil<LazyCardEntityResponse.YnBannerBean>().writeObjectIntoLocal(RuntimeEnvironment.getApplication(), "ad.out",
                GsonUtils.json2bean("{\"type\":\"h5\",\"title\":\"Promo\"}", LazyCardEntityResponse.YnBannerBean.class));
        ImageUtil.saveBitmapToLocal(ImageUtil.fileName, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.solvitro.app");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        TestSupport.awaitNetwork();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.ad).getVisibility());
        assertTrue(((TextView) welcome.findViewById(R.id.timer)).getText().toString().endsWith("(3s)"));
        assertNull(TestSupport.nextStarted(welcome)); // the ad counts down first

        // The skip tap must also cancel the pending countdown: after idling past the remaining 3
        // seconds, the last check finds no second start of the main screen.
        TestSupport.tap(welcome.findViewById(R.id.timer));
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(welcome).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(TestSupport.nextStarted(welcome));
    }
}
