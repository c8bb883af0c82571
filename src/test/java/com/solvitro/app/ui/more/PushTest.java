/*
 * Robolectric tests that hand a JSON "detail" extra to MyFirebaseMessagingService through
 * startCommand and then inspect the notification it posts: its title and text, its channel, its
 * immutable content intent, and the screen that intent leads to for each "type". The push helper
 * always reads the notification with id 0, so it returns whatever the latest push left under that
 * id. The text case also follows the tap into JuneMessageActivity and runs the MyJobService start
 * that the push queued.
 */
package com.solvitro.app.ui.more;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.service.MyFirebaseMessagingService;
import com.solvitro.app.service.MyJobService;
import com.solvitro.app.ui.activity.JuneMessageActivity;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.ui.activity.feedback.FeedbackActivity;
import com.solvitro.app.webview.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push data message posts a notification whose tap opens the screen for its type; the job runs. */
@RunWith(AppTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void textPushNotifiesAndItsTapOpensTheMessages() {
        TestSupport.logIn("12000000004");
        Notification shown = push("{\"type\":\"text\",\"title\":\"Halo\",\"content\":\"Pesan baru\"}");
        assertEquals("Halo", shadowOf(shown).getContentTitle().toString());
        assertEquals("Pesan baru", shadowOf(shown).getContentText().toString());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The channel named by the notification must already be registered with the manager.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertTrue(shadowOf(shown.contentIntent).isImmutable());

        // getSavedIntent unwraps the Intent held by the PendingIntent, and the activity is then
        // built from it the way a tap would start it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        JuneMessageActivity messages = Robolectric.buildActivity(JuneMessageActivity.class, tap).setup().get();
        // The messages screen fills its list from the network, so the welcome line can only be
        // found after awaitNetwork.
        TestSupport.awaitNetwork();
        assertTrue(TestSupport.visibleTexts(messages.getWindow().getDecorView()).contains("Selamat datang! Baca panduan kami di sini."));

        // The push also queued a start of MyJobService. The test takes that queued Intent and runs
        // it by hand with flags 0 and start id 1.
        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(MyJobService.class.getName(), job.getComponent().getClassName());
        Robolectric.buildService(MyJobService.class, job).create().startCommand(0, 1);
    }

    @Test
    public void eachTypeOpensItsScreen() {
        // mid comes in as the JSON number 3 and leaves as the String extra "3", so the service
        // converts it when filling productId.
        Intent loan = tapOf(push("{\"type\":\"loandetail\",\"title\":\"Pinjaman\",\"content\":\"c\",\"mid\":3}"));
        assertEquals(ProductDetailActivity.class.getName(), loan.getComponent().getClassName());
        assertEquals("3", loan.getStringExtra("productId"));
        Intent feedback = tapOf(push("{\"type\":\"feedback\",\"title\":\"Balasan\",\"content\":\"c\"}"));
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // For "h5" the message's url is passed on unchanged as the "url" extra.
        Intent page = tapOf(push("{\"type\":\"h5\",\"title\":\"Promo\",\"content\":\"c\",\"url\":\"http://x/h5\"}"));
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://x/h5", page.getStringExtra("url"));
    }

    @Test
    public void secondPushOfATypeOpensItsOwnProduct() {
        // This first push, for product 3, is never tapped. It only makes sure the tap checked
        // below carries mid 5 from the latest message rather than 3 from the earlier one.
        push("{\"type\":\"loandetail\",\"title\":\"Pinjaman\",\"content\":\"c\",\"mid\":3}");
        Intent loan = tapOf(push("{\"type\":\"loandetail\",\"title\":\"Pinjaman\",\"content\":\"c\",\"mid\":5}"));
        assertEquals("5", loan.getStringExtra("productId"));
    }

    private Notification push(String detail) {
        Intent message = new Intent(app, MyFirebaseMessagingService.class).putExtra("detail", detail);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // Id 0 is the only id read, so a second push has to replace the first under that id for
        // tapOf to see it.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    private static Intent tapOf(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
