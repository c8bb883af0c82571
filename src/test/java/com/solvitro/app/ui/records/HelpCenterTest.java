/*
 * Checks the help-centre list against the test server. The first load shows ten articles, a
 * pull-up at the end of the list adds two more, and an article row opens H5Activity with its title
 * and page url. A second test swaps in an HTML error reply for the list path and checks that a
 * refresh then leaves the list empty. pullUp is shared with FeedbackTest.
 */
package com.solvitro.app.ui.records;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.ui.activity.HelpCenterActivity;
import com.solvitro.app.webview.H5Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help centre pages its articles as the user pulls up; a tap opens the article page. */
@RunWith(AppTestRunner.class)
public class HelpCenterTest {

    @Test
    public void helpPagesLoadOnPullUpAndArticleOpensInH5() {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        TestSupport.awaitNetwork();
        ListView rows = help.findViewById(R.id.cdkeyContentLV);
        // The first page holds 10 articles and the list ends at 12 after the pull, so the next
        // page adds 2.
        assertEquals(10, rows.getAdapter().getCount());

        rows.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(help.findViewById(R.id.refreshLayout));
        TestSupport.awaitNetwork();
        assertEquals(12, rows.getAdapter().getCount());

        // Row 11 is the twelfth article, whose page is /h5/help/12.
        View last = TestSupport.row(rows, 11);
        String title = ((android.widget.TextView) last.findViewById(R.id.helpRowTitleTV)).getText().toString();
        TestSupport.tap(last.findViewById(R.id.helpRowLL));
        Intent open = TestSupport.nextStarted(help);
        assertEquals(H5Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(title, open.getStringExtra("title"));
        assertEquals(ConstantValue.BASE_URL + "/h5/help/12", open.getStringExtra("url"));

        // The page opened from the intent loads that url and shows the title somewhere in its view
        // tree.
        H5Activity page = Robolectric.buildActivity(H5Activity.class, open).setup().get();
        assertEquals(ConstantValue.BASE_URL + "/h5/help/12",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(TestSupport.visibleTexts(page.getWindow().getDecorView()).contains(title));
    }

    @After
    public void answerAgain() {
        TestSupport.answerAgain();
    }

    @Test
    public void unreadableRefreshEmptiesTheListWithoutCrashing() {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        TestSupport.awaitNetwork();
        ListView rows = help.findViewById(R.id.cdkeyContentLV);
        assertEquals(10, rows.getCount());

        // A 400 status with an HTML body that cannot be parsed as the list reply.
        TestSupport.answer("/api/help/list", 400, "<html>Bad gateway</html>");
        TestSupport.pull(help.findViewById(R.id.refreshLayout));
        TestSupport.awaitNetwork();
        assertEquals(0, rows.getCount());
    }

    /** A finger dragged from the bottom of the list upwards and let go. */
    static void pullUp(View layout) {
        // The drag starts 10 px above the bottom at mid-width, moves 40 px up, then moves to the
        // top and lifts there. Every event shares downTime t, with event times 10 ms apart.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 0, 0));
    }
}
