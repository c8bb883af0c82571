/*
 * Robolectric tests of the main activity's shell against the stub server behind AppTestRunner. The
 * first stores a message flag before start-up, checks that the message dot shows and then hides as
 * tabs change, and sends two back key presses: the first only warns and the second finishes. The
 * second raises the server's latest version, waits for the update dialog, taps commit, then runs
 * the started UpdateService by hand until the download ends. It puts the version back in finally,
 * so later tests see 1.0.0.
 */
package com.solvitro.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.ui.activity.BannerActivity;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell's tabs, message dot, back twice to leave, and the version check with its download. */
@RunWith(AppTestRunner.class)
public class MainShellTest {

    @Test
    public void tabsDotAndBackTwiceToLeave() {
        // Stored before the activity is built, so the flag is already there when the screen reads
        // it at start-up.
        SharedPreferencesUtils.saveboolean(RuntimeEnvironment.getApplication(), "mHaveMessage", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.awaitNetwork();
        View dot = main.findViewById(R.id.messageIV);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertTrue(TestSupport.visibleTexts(main.getWindow().getDecorView()).contains("Populer"));

        TestSupport.tap(main.findViewById(R.id.rb_supermarket));
        TestSupport.awaitNetwork();
        assertTrue(TestSupport.visibleTexts(main.getWindow().getDecorView()).contains(main.getString(R.string.tab_supermarket)));
        TestSupport.tap(main.findViewById(R.id.rb_personal));
        TestSupport.awaitNetwork();
        // Opening the personal tab hides the message dot.
        assertEquals(View.GONE, dot.getVisibility());
        assertTrue(TestSupport.visibleTexts(main.getWindow().getDecorView()).contains(main.getString(R.string.nologin)));

        // No clock time passes between the two presses, so the second counts as the quick repeat
        // that leaves.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.willexit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionOffersUpdateThatDownloadsTheFile() throws Exception {
        AppTestRunner.SERVER.setLatestVersion("9.9.9");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView notes = null;
            // Polls through up to 50 network waits because the dialog appears only after the
            // version call answers; on a timeout notes stays null and the assert below fails with
            // a NullPointerException.
            for (int i = 0; i < 50 && notes == null; i++) {
                TestSupport.awaitNetwork();
                notes = ShadowDialog.getLatestDialog() == null ? null
                        : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.view_update_text);
            }
            assertEquals("New version\nFaster loading and bug fixes", notes.getText().toString());
            TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.view_update_commit));
            Intent service = shadowOf(main).getNextStartedService();
            assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
            // Robolectric records the service start but does not run it, so create and
            // startCommand are called here to run the download.
            Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
            // Waits at most 5 s (100 × 50 ms) for YHMApplication.isLoading to drop while the
            // download runs off the main thread.
            for (int i = 0; i < 100 && YHMApplication.isLoading; i++) {
                Thread.sleep(50);
            }
            // The file name carries the version the server reported, 9.9.9.
            File apk = new File(main.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "app-9.9.9.apk");
            assertTrue(apk.length() > 0);
            TestSupport.awaitNetwork();
            // Both the ACTION_VIEW intent, which has no component, and the ad screen are expected;
            // sorting makes the order they started in irrelevant.
            assertEquals(Arrays.asList(Intent.ACTION_VIEW, BannerActivity.class.getName()), started(main));
        } finally {
            // Restored in finally, so a failed assertion still leaves the server at 1.0.0 for
            // later tests.
            AppTestRunner.SERVER.setLatestVersion("1.0.0");
        }
    }

    /** The screens (or actions) the activity started, sorted. */
    private static List<String> started(Activity activity) {
        // Reading drains the queue until nextStarted returns null, so after this call no started
        // intent is left to read.
        List<String> out = new ArrayList<>();
        for (Intent i = TestSupport.nextStarted(activity); i != null; i = TestSupport.nextStarted(activity)) {
            out.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        Collections.sort(out);
        return out;
    }
}
