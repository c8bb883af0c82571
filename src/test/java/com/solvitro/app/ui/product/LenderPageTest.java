/*
 * Robolectric test of BorrowMoneyActivity built from an intent carrying title, url, id, tid and
 * urlstatus extras. It checks four things: the WebView loads the url exactly as passed; the
 * secondary nav button puts the logged-in phone number on the clipboard; back brings up an ask
 * dialog whose "no" leads to a recommendation dialog; and tapping the recommended product starts
 * TryActivity with that product's id and finishes the page.
 */
package com.solvitro.app.ui.product;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.webview.BorrowMoneyActivity;
import com.solvitro.app.webview.TryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lender's page as the product detail opens it, and leaving it. */
@RunWith(AppTestRunner.class)
public class LenderPageTest {

    @Test
    public void copiesPhoneAndLeavingOffersRecommendationsThatOpenInTryActivity() throws Exception {
        String phone = "81000001601";
        TestSupport.logIn(phone);
        String url = ConstantValue.BASE_URL + "/h5/apply/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BorrowMoneyActivity.class);
        intent.putExtra("title", "Kilat Satu");
        intent.putExtra("url", url);
        intent.putExtra("id", "1");
        intent.putExtra("tid", "1");
        intent.putExtra("urlstatus", 1);
        BorrowMoneyActivity page = Robolectric.buildActivity(BorrowMoneyActivity.class, intent).setup().get();
        TestSupport.awaitNetwork();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        TestSupport.resetTapGuard();
        TestSupport.tap(page.findViewById(R.id.base_nav_secondary));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must equal the number used to log in, "81000001601".
        assertEquals(phone, clipboard.getText().toString());

        // Back is sent straight to onKeyDown, so the activity's own key handling must raise the
        // ask dialog.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.view_loan_ask_no));
        // The recommendation dialog appears only after 100 ms of looper time, so it is fetched
        // after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog offer = ShadowDialog.getLatestDialog();
        TextView name = offer.findViewById(R.id.productNameTV);
        assertEquals("Tunai Empat", name.getText().toString());
        View item = name;
        // The click listener sits on some ancestor of the name view, so the walk climbs parents
        // until it reaches a view that has one.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        TestSupport.tap(item);
        Intent next = TestSupport.nextStarted(page);
        assertEquals(TryActivity.class.getName(), next.getComponent().getClassName());
        // "4" belongs to the recommended product, Tunai Empat, not to the page's own id "1".
        assertEquals("4", next.getStringExtra("id"));
        assertTrue(page.isFinishing());
    }
}
