/*
 * Robolectric tests of the splash screen's two paths, which turn on the "first_start_app"
 * preference. On a first run the start page is replaced by the guide; its start button launches
 * MainActivity, finishes the splash and sets the flag. When the flag is already set, the splash
 * goes straight to MainActivity. Both tests get their activity from afterStartPage.
 */
package com.solvitro.app.ui.more;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.splash.SplashActivity;
import com.solvitro.app.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first run shows the guide, whose start button leads on to the main screen; later runs go there at once. */
@RunWith(AppTestRunner.class)
public class GuideTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunShowsTheGuideWhoseStartButtonOpensMain() throws Exception {
        SplashActivity splash = afterStartPage();
        assertEquals(View.GONE, splash.findViewById(R.id.startPageLayout).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.startButtonLayout).getVisibility());

        TestSupport.tap(splash.findViewById(R.id.startButton));
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // This is the same preference the second test presets to skip the guide, so a true value
        // here is what sends every later run down the direct path.
        assertTrue(SharedPreferencesUtils.getboolean(app, "first_start_app", false));
    }

    @Test
    public void laterRunsGoStraightToMain() throws Exception {
        // The flag is stored before the splash is built, and no button is tapped afterwards.
        SharedPreferencesUtils.saveboolean(app, "first_start_app", true);
        SplashActivity splash = afterStartPage();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The splash screen once its start page has shown for its second. */
    private static SplashActivity afterStartPage() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Thread.sleep waits real time, not looper time. 1300 ms covers the one-second start page
        // with 300 ms to spare, and the idle that follows runs whatever was posted to the main
        // thread meanwhile.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }
}
