/*
 * Robolectric tests of a cold start through WelcomeActivity with a push payload in the launch
 * intent's "detail" extra. After permissions are granted and the network settles, the started
 * intents are read newest first. A loandetail payload puts ProductDetailActivity for its mid over
 * MainActivity, and a payload of the "promo" type starts only MainActivity. In both tests the
 * welcome screen finishes. The first test also checks the crash handler and that a login makes the
 * stub server record exactly one position for that phone.
 */
package com.solvitro.app.ui.main;

import android.content.Intent;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.TestSupport;
import com.solvitro.app.androidcrash.CrashHandler;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.ui.activity.splash.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A tapped push opens its screen over the main one; the crash handler is set; a login reports the location again. */
@RunWith(AppTestRunner.class)
public class PushStartTest {

    @Test
    public void tappedLoanPushOpensProductOverMainScreen() {
        // The package's launch intent is the one a launcher sends; the JSON gives the push type
        // and the product id as mid.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solvitro.app")
                .putExtra("detail", "{\"type\":\"loandetail\",\"mid\":3,\"title\":\"Limit Tiga\"}");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        TestSupport.allowPermissions(welcome);
        TestSupport.awaitNetwork();

        Intent detail = TestSupport.nextStarted(welcome); // the last started, on top
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The numeric mid 3 arrives as the string "3", and the push route sets loanposition to
        // bannerdetail, not the hotdetail a home-list tap sets.
        assertEquals("3", detail.getStringExtra("productId"));
        assertEquals("bannerdetail", detail.getStringExtra("loanposition"));
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        TestSupport.logIn("80801000001");
        TestSupport.awaitNetwork();
        // Counting rather than checking presence makes a second report for the same phone fail as
        // well.
        assertEquals(1, AppTestRunner.SERVER.positions().stream()
                .filter(p -> "80801000001".equals(p.get("phone"))).count()); // reported again by the login receiver
    }

    @Test
    public void tappedPushOfAnUnroutedTypeGoesOnToTheMainScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solvitro.app").putExtra("detail", "{\"type\":\"promo\"}");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        TestSupport.allowPermissions(welcome);
        TestSupport.awaitNetwork();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
