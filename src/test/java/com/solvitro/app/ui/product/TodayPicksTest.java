/*
 * Opens today's picks with no login, then waits for the server reply and for the main looper's
 * delayed posts. It checks that the list shows three pick texts supplied by the test server.
 */
package com.solvitro.app.ui.product;

import android.os.Looper;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.MayTodayOptimizationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's picks come from the server. */
@RunWith(AppTestRunner.class)
public class TodayPicksTest {

    @Test
    public void showsThePicksOfEveryDay() {
        MayTodayOptimizationActivity today = Robolectric.buildActivity(MayTodayOptimizationActivity.class).setup().get();
        TestSupport.awaitNetwork();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> texts = TestSupport.visibleTexts(today.findViewById(R.id.optimizationLV));
        // The failure message is the full text list, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.contains("Bunga 0% hari pertama"));
        assertTrue(texts.toString(), texts.contains("Baru Enam pinjaman pertama"));
        assertTrue(texts.toString(), texts.contains("Cashback Rp50.000"));
    }
}
