/*
 * Drives the feedback chat against the test server: it loads and pages the reply history, sends
 * text, and sends a photo chosen from the album and cropped. The photo path is simulated end to
 * end. The test answers the pick and crop intents with receiveResult and writes the crop output
 * file the app named, either as a real JPEG or as bytes no decoder accepts. Failed sends are
 * checked by the toast shown and by what the server stored.
 */
package com.solvitro.app.ui.records;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.ui.activity.feedback.BigPhotoActivity;
import com.solvitro.app.ui.activity.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback chat pages its history, sends text and a cropped photo, and shows the photo big. */
@RunWith(AppTestRunner.class)
public class FeedbackTest {

    @Test
    public void historyPagesAndTextIsSent() throws Exception {
        String phone = "81100000021";
        TestSupport.logIn(phone);
        // There are 21 replies and the first load shows 20, so one more page request is needed to
        // reach the last.
        for (int i = 1; i <= 21; i++) {
            AppTestRunner.SERVER.addFeedbackReply(phone, "Balasan " + i);
        }
        FeedbackActivity chat = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TestSupport.awaitNetwork();
        ListView rows = chat.findViewById(R.id.feedbackListView);
        assertEquals(20, rows.getAdapter().getCount());
        // Scrolls to the last of the 20 rows and lets layout run, so the pull-up below starts at
        // the list's end.
        rows.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        HelpCenterTest.pullUp(chat.findViewById(R.id.refresh_layout));
        TestSupport.awaitNetwork();
        assertEquals(21, rows.getAdapter().getCount());

        EditText input = chat.findViewById(R.id.ed_center);
        input.setText("Aplikasi lambat");
        // A successful send empties the input and adds one row, taking the list from 21 to 22. The
        // server's newest feedback is the text sent.
        RecordsTest.click(chat.findViewById(R.id.text_send));
        TestSupport.awaitNetwork();
        assertEquals("", input.getText().toString());
        assertEquals(22, rows.getAdapter().getCount());
        List<String> sent = AppTestRunner.SERVER.feedback(phone);
        assertEquals("Aplikasi lambat", sent.get(sent.size() - 1));
    }

    @Test
    public void croppedPhotoIsUploadedAndOpensBig() throws Exception {
        String phone = "81100000022";
        TestSupport.logIn(phone);
        FeedbackActivity chat = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TestSupport.awaitNetwork();
        RecordsTest.click(chat.findViewById(R.id.left_camera));
        // The camera button opens a choice, and picking the album entry starts an ACTION_PICK.
        // Answering that with an image uri makes the chat start a crop.
        MessagesTest.clickText(chat.getWindow().getDecorView(), chat.getString(R.string.fromalbum));
        Intent pick = TestSupport.nextStarted(chat);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = TestSupport.nextStarted(chat);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent names its output file in EXTRA_OUTPUT. The test writes a 30 by 30 JPEG
        // there, as a crop app would, and returns OK with no data, so the chat reads the file.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        shadowOf(chat).receiveResult(crop, Activity.RESULT_OK, null);
        TestSupport.awaitNetwork();

        // The server stores the upload under a path starting with /files/. The chat row shows it,
        // and a tap on its image opens BigPhotoActivity with the base url prefixed.
        String photo = AppTestRunner.SERVER.feedbackPhotos(phone).get(0);
        assertTrue(photo.startsWith("/files/"));
        ListView rows = chat.findViewById(R.id.feedbackListView);
        assertEquals(1, rows.getAdapter().getCount());
        TestSupport.tap(TestSupport.row(rows, 0).findViewById(R.id.rightImageview));
        Intent big = TestSupport.nextStarted(chat);
        assertEquals(ConstantValue.BASE_URL + photo, big.getStringExtra("photoUrl"));
        BigPhotoActivity viewer = Robolectric.buildActivity(BigPhotoActivity.class, big).setup().get();
        // A tap on the big photo closes the viewer.
        TestSupport.tap(viewer.findViewById(R.id.bigphoto_feedback));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void sendingWithoutSessionOrContentShowsServerMessage() throws Exception {
        // With an empty token the send is answered with the server's session message.
        RecordsTest.useToken("");
        FeedbackActivity chat = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) chat.findViewById(R.id.ed_center)).setText("Halo");
        RecordsTest.click(chat.findViewById(R.id.text_send));
        TestSupport.awaitNetwork();
        assertEquals("Session expired, please log in again", ShadowToast.getTextOfLatestToast());

        // After logging in, the next send is answered with the empty-feedback message, and the
        // server stores nothing for this user.
        TestSupport.logIn("81100000023");
        RecordsTest.click(chat.findViewById(R.id.text_send));
        TestSupport.awaitNetwork();
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), AppTestRunner.SERVER.feedback("81100000023"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a file that is no picture decodes to null, as on a device
    public void undecodableCropIsNotSent() throws Exception {
        String phone = "81100000024";
        TestSupport.logIn(phone);
        FeedbackActivity chat = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TestSupport.awaitNetwork();
        RecordsTest.click(chat.findViewById(R.id.left_camera));
        MessagesTest.clickText(chat.getWindow().getDecorView(), chat.getString(R.string.fromalbum));
        shadowOf(chat).receiveResult(TestSupport.nextStarted(chat), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = TestSupport.nextStarted(chat);
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        // These bytes are not an image, so the chat cannot build a bitmap and shows
        // upload_picture_error instead of uploading.
        Files.write(cropped.toPath(), "no picture".getBytes());
        shadowOf(chat).receiveResult(crop, Activity.RESULT_OK, null);
        TestSupport.awaitNetwork();

        assertEquals(chat.getString(R.string.upload_picture_error), ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestRunner.SERVER.feedbackPhotos(phone).isEmpty());
    }
}
