package com.solvitro.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its users do, from the manifest's launcher activity, against the running stub server
 * (the solvitro.baseUrl setting), follows each screen it opens until the main screen shows, then prints that
 * activity and its visible texts and writes a picture of it to target/screen.png. Run by the README's start
 * command, not by the test suite.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // Each screen the previous one started is built in turn. The loop stops when MainActivity
        // is next or a screen starts nothing.
        while (intent != null && !intent.getComponent().getClassName().endsWith(".MainActivity")) {
            activity = start(intent);
            intent = TestSupport.nextStarted(activity);
        }
        // MainActivity was started by the last screen but not built yet.
        if (intent != null) {
            activity = start(intent);
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Visible texts: " + TestSupport.visibleTexts(decor));
        // The qualifiers give a 360 by 640 dp screen at density 2, so 720 by 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and makes the window visible, so the decor has a size.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Permissions requested during create are granted first, because the grant may start
        // requests that the wait below then covers.
        TestSupport.allowPermissions(activity);
        TestSupport.awaitNetwork();
        return activity;
    }
}
