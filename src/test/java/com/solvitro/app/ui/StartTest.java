package com.solvitro.app.ui;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.solvitro.app.AppTestRunner;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.splash.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1: the launcher asks for permissions, sets up networking, sends the push token and opens the main screen. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainScreenAndSendsPushToken() {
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
}
