/*
 * Covers the message screens against the test server. These are the inbox and the product link of
 * a message, inbox rows reused for other messages, and the prompt shown when the session has
 * expired. They also include the message list, whose rows are marked read and deleted, and the
 * page that shows a pushed text. Messages are seeded with AppTestRunner.SERVER.addMessage before a
 * screen opens, and server state is read back after each tap. clickText is shared with
 * FeedbackTest.
 */
package com.solvitro.app.ui.records;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.ui.activity.JuneMessageActivity;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.ui.activity.login.JuneLoginActivity;
import com.solvitro.app.ui.activity.message.MessageListActivity;
import com.solvitro.app.ui.activity.message.PushTextActivity;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inbox, its expired-session prompt, the swipe-delete message list and the pushed text page. */
@RunWith(AppTestRunner.class)
public class MessagesTest {

    @Test
    public void inboxShowsMessagesAndProductMessageOpensProduct() {
        String phone = "81100000011";
        TestSupport.logIn(phone);
        // Seeded as a loandetail message pointing at product 2; it appears in row 0 of the four
        // rows the inbox lists.
        AppTestRunner.SERVER.addMessage(phone, "loandetail", "Produk", "Coba Cicil Dua sekarang", 2);
        JuneMessageActivity inbox = Robolectric.buildActivity(JuneMessageActivity.class).setup().get();
        TestSupport.awaitNetwork();
        ListView rows = inbox.findViewById(R.id.commentLV);
        assertEquals(4, rows.getAdapter().getCount());

        TextView text = TestSupport.row(rows, 0).findViewById(R.id.tv_dynamicDesc);
        assertEquals("Coba Cicil Dua sekarang", text.getText().toString());
        // Tapping the message text, not the row, opens the product with its id as a string and the
        // messagedetail position.
        TestSupport.tap(text);
        Intent open = TestSupport.nextStarted(inbox);
        assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("productId"));
        assertEquals("messagedetail", open.getStringExtra("loanposition"));
    }

    @After
    public void answerAgain() {
        TestSupport.answerAgain();
    }

    @Test
    public void unreadableInboxReplyLeavesTheScreenOpen() {
        TestSupport.logIn("81100002104");
        // An HTML body with status 400 that cannot be read as the inbox reply; the inbox must stay
        // open.
        TestSupport.answer("/api/user/messages", 400, "<html>Bad gateway</html>");
        JuneMessageActivity inbox = Robolectric.buildActivity(JuneMessageActivity.class).setup().get();
        TestSupport.awaitNetwork();
        assertFalse(inbox.isFinishing());
    }

    @Test
    public void recycledInboxRowKeepsNoOtherMessagesLinkOrPhotos() {
        String phone = "81100000014";
        TestSupport.logIn(phone);
        AppTestRunner.SERVER.addMessage(phone, "loanaccountdetail", "Akun", "Akun pinjaman", null);
        AppTestRunner.SERVER.addMessage(phone, "text", "Info", "Bunga turun", null);
        JuneMessageActivity inbox = Robolectric.buildActivity(JuneMessageActivity.class).setup().get();
        TestSupport.awaitNetwork();
        ListView rows = inbox.findViewById(R.id.commentLV);
        // Rows 0 and 1 hold the two messages added above, since the first test shows the newest
        // message in row 0. The loop finds the first later row whose contenturl is set.
        int linked = 2;
        while (((LazyCardEntityResponse.MessageBean) rows.getAdapter().getItem(linked)).contenturl == null) {
            linked++;
        }
        // A scrolled list hands the view of the row with the welcome link and photo to another message.
        View recycled = TestSupport.row(rows, linked);
        // The linked row's view, rebound to row 0, must not keep the link, so a click starts
        // nothing.
        rows.getAdapter().getView(0, recycled, rows).findViewById(R.id.tv_dynamicDesc).performClick();
        assertNull(TestSupport.nextStarted(inbox));

        // The view is bound to the linked row once more and then to row 1, the account message.
        // The text, photo grid and link left by the linked row must all be cleared.
        View account = rows.getAdapter().getView(1, rows.getAdapter().getView(linked, recycled, rows), rows);
        TextView text = account.findViewById(R.id.tv_dynamicDesc);
        assertEquals("", text.getText().toString());
        assertEquals(View.GONE, account.findViewById(R.id.gridView).getVisibility());
        text.performClick();
        assertNull(TestSupport.nextStarted(inbox));
    }

    @Test
    public void expiredSessionIsClearedAndLoginOffered() {
        TestSupport.logIn("81100000012");
        Context app = RuntimeEnvironment.getApplication();
        // Logging in first and then swapping in an expired token makes the inbox request meet an
        // expired session.
        RecordsTest.useToken("expired-token");
        Intent fromPush = new Intent(app, JuneMessageActivity.class).putExtra("where", "text");
        JuneMessageActivity inbox = Robolectric.buildActivity(JuneMessageActivity.class, fromPush).setup().get();
        TestSupport.awaitNetwork();
        // The expired reply clears the stored token and the user info, and shows the overlogin
        // prompt.
        assertEquals("", SharedPreferencesUtils.getString(app, "token", ""));
        assertNull(FileUtil.getUserInfo(app));
        assertTrue(TestSupport.visibleTexts(inbox.getWindow().getDecorView()).contains(app.getString(R.string.overlogin)));

        // The gologin button passes on the where extra the inbox was opened with, and the inbox
        // finishes.
        clickText(inbox.getWindow().getDecorView(), app.getString(R.string.gologin));
        TestSupport.awaitNetwork();
        Intent login = TestSupport.nextStarted(inbox);
        assertEquals(JuneLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("text", login.getStringExtra("where"));
        assertTrue(inbox.isFinishing());
    }

    @Test
    public void messageListMarksReadAndSwipeDeletesUntilEmpty() {
        String phone = "81100000013";
        TestSupport.logIn(phone);
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        TestSupport.awaitNetwork();
        ListView rows = messages.findViewById(R.id.messageListView);
        assertEquals(3, rows.getAdapter().getCount());
        // A snapshot of the server's message ids in the server's own order, taken before any
        // change.
        List<Integer> ids = new ArrayList<>(AppTestRunner.SERVER.messageStatus(phone).keySet());

        TestSupport.tap(TestSupport.row(rows, 2).findViewById(R.id.childLayout));
        TestSupport.awaitNetwork();
        // After the tap on the third row, the server's first message has status 1 and the other
        // two have 0.
        assertEquals(Arrays.asList(1, 0, 0), new ArrayList<>(AppTestRunner.SERVER.messageStatus(phone).values()));

        TestSupport.tap(TestSupport.row(rows, 0).findViewById(R.id.deleteLayout));
        TestSupport.awaitNetwork();
        assertEquals(2, rows.getAdapter().getCount());
        // Deleting row 0 removes the server's last id, so the list shows the server's order
        // reversed.
        assertEquals(ids.subList(0, 2), new ArrayList<>(AppTestRunner.SERVER.messageStatus(phone).keySet()));
        // Deletes from the top until no row is left; the server then holds no messages and the
        // empty-state text is shown.
        while (rows.getAdapter().getCount() > 0) {
            TestSupport.tap(TestSupport.row(rows, 0).findViewById(R.id.deleteLayout));
            TestSupport.awaitNetwork();
        }
        assertTrue(AppTestRunner.SERVER.messageStatus(phone).isEmpty());
        assertTrue(messages.findViewById(R.id.widget_state_empty_text).isShown());

        // Back hands result code 19 and the tag read to the caller, and stores mIsHaveMessage as
        // false. The default true passed to getboolean makes the check fail if nothing was
        // written.
        messages.onBackPressed();
        assertEquals(19, shadowOf(messages).getResultCode());
        assertEquals("read", shadowOf(messages).getResultIntent().getStringExtra("tag"));
        assertFalse(SharedPreferencesUtils.getboolean(messages, "mIsHaveMessage", true));
    }

    @Test
    public void messageListWithExpiredSessionShowsError() {
        // There is no login here, only the expired token, so the list request gets the session
        // message and the error state shows its button.
        RecordsTest.useToken("expired-token");
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        TestSupport.awaitNetwork();
        assertEquals("Session expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertTrue(messages.findViewById(R.id.widget_state_error_button).isShown());
    }

    @Test
    public void pushedTextShowsItsTitleAndContent() {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, PushTextActivity.class).putExtra("title", "Info").putExtra("content", "Bunga turun");
        PushTextActivity page = Robolectric.buildActivity(PushTextActivity.class, push).setup().get();
        assertEquals(Arrays.asList("Info", "Bunga turun"), TestSupport.visibleTexts(page.getWindow().getDecorView()));

        // This particular content is not shown; the content view shows the placeholder text
        // expected below instead.
        push.putExtra("content", "查看详情");
        page = Robolectric.buildActivity(PushTextActivity.class, push).setup().get();
        assertEquals("无内容", ((TextView) page.findViewById(R.id.contentView)).getText().toString());
    }

    /**
     * Depth-first over the view tree; every TextView whose text equals the given string is tapped,
     * not only the first one.
     */
    static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            TestSupport.tap(view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
