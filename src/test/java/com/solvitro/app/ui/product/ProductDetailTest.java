/*
 * Drives the product detail screen with launch extras like those the favourites list sends,
 * against the test server in AppTestRunner.SERVER. Each step taps a control and then waits for the
 * network, so the server's favourites and apply records can be checked right after the tap. The
 * result code and position handed back when a product is unfavourited are checked last.
 */
package com.solvitro.app.ui.product;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.webview.BorrowMoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product detail screen as the favourites list opens it. */
@RunWith(AppTestRunner.class)
public class ProductDetailTest {

    /**
     * The position extra 3 is what the screen must hand back in its result intent. setup() takes
     * the activity through create, start and resume, and awaitNetwork lets the detail request
     * finish before any view is read.
     */
    private static ProductDetailActivity open(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("loanposition", "hotdetail");
        intent.putExtra("position", 3);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TestSupport.awaitNetwork();
        return detail;
    }

    /** A user's tap, well after any earlier one (the click guard's last time outlives a test). */
    private static void tap(View view) throws Exception {
        TestSupport.resetTapGuard();
        TestSupport.tap(view);
        TestSupport.awaitNetwork();
    }

    @Test
    public void showsFavouritesAppliesAndUnfavouritingReturnsItsPosition() throws Exception {
        String phone = "81000001501";
        TestSupport.logIn(phone);
        ProductDetailActivity detail = open("2");
        assertEquals("Cicil Dua", ((TextView) detail.findViewById(R.id.pdNameTV)).getText().toString());

        // The first tap favourites product 2, and the same view tapped again below removes it, so
        // the view works as a toggle.
        tap(detail.findViewById(R.id.pdFavouriteTV));
        assertEquals(Collections.singletonList(2), AppTestRunner.SERVER.favourites(phone));

        tap(detail.findViewById(R.id.pdApplyTV));
        Intent lender = TestSupport.nextStarted(detail);
        assertEquals(BorrowMoneyActivity.class.getName(), lender.getComponent().getClassName());
        assertEquals("2", lender.getStringExtra("id"));
        assertEquals(Collections.singletonList(2), AppTestRunner.SERVER.applyRecords(phone));

        // Unfavouriting sets result code 1 and returns the launch position, 3, so the caller can
        // drop that row.
        tap(detail.findViewById(R.id.pdFavouriteTV));
        assertTrue(AppTestRunner.SERVER.favourites(phone).isEmpty());
        assertEquals(1, shadowOf(detail).getResultCode());
        assertEquals(3, shadowOf(detail).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void productTheServerDoesNotKnowShowsItsMessageAndCannotBeApplied() throws Exception {
        TestSupport.logIn("81000001502");
        // 999 is an id the test server does not know, so the screen shows the server's message and
        // disables apply. A tap on the disabled view starts nothing.
        ProductDetailActivity detail = open("999");
        assertEquals("This product no longer exists", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.findViewById(R.id.pdApplyTV).isEnabled());
        tap(detail.findViewById(R.id.pdApplyTV));
        assertNull(TestSupport.nextStarted(detail));
    }
}
