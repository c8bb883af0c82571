/*
 * Opens the pop-up banner screen against the runner's server, which supplies two banners: a web
 * page first and a loan product second. The page helper swipes the pager and returns that page's
 * picture for tapping. lit tells a lit dot from a dim one by comparing background constant states.
 * The tests check paging and dots, that the web banner opens H5Activity and closes the screen,
 * that the product banner needs login first, and that back does nothing while close finishes after
 * a delay.
 */
package com.solvitro.app.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.BannerActivity;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.ui.activity.login.JuneLoginActivity;
import com.solvitro.app.webview.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pop-up ads page through the server's banners with one dot each; a tap acts by the banner's type. */
@RunWith(AppTestRunner.class)
public class BannerTest {

    @Test
    public void pagesWithDotsAndWebPageTap() {
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class).setup().get();
        TestSupport.awaitNetwork();
        ViewPager pager = banner.findViewById(R.id.viewPager);
        LinearLayout dots = banner.findViewById(R.id.ll);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        // Moving to page 1 must light dot 1 and dim dot 0, so the indicator follows the pager.
        pager.setCurrentItem(1);
        assertTrue(lit(dots.getChildAt(1)) && !lit(dots.getChildAt(0)));

        TestSupport.tap(page(pager, 0));
        Intent h5 = TestSupport.nextStarted(banner);
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("Promo", h5.getStringExtra("title"));
        assertTrue(h5.getStringExtra("url").endsWith("/h5/page/promo"));
        assertTrue(banner.isFinishing());
    }

    @Test
    public void loanAdAsksForLoginFirstThenOpensProduct() {
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class).setup().get();
        TestSupport.awaitNetwork();
        TestSupport.tap(page(banner.findViewById(R.id.viewPager), 1));
        // Tapping the product while logged out asks for permissions first; granting them leads to
        // login, and the banner stays open to be tapped again.
        TestSupport.allowPermissions(banner);
        TestSupport.awaitNetwork();
        assertEquals(JuneLoginActivity.class.getName(), TestSupport.nextStarted(banner).getComponent().getClassName());
        assertFalse(banner.isFinishing());

        // After logging in, the same tap opens the product detail with the banner's product ID and
        // closes the banner.
        TestSupport.logIn("80803000001");
        TestSupport.tap(page(banner.findViewById(R.id.viewPager), 1));
        Intent detail = TestSupport.nextStarted(banner);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("productId"));
        assertTrue(banner.isFinishing());
    }

    @Test
    public void backIsIgnoredAndCloseSlidesAway() {
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class).setup().get();
        TestSupport.awaitNetwork();
        banner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(banner.isFinishing());
        TestSupport.tap(banner.findViewById(R.id.mCloseIV));
        // Close does not finish at once; a second of looper time lets the slide-away run before
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(banner.isFinishing());
    }

    /** Swipes the pager to the page and gives its picture. */
    private static View page(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        // Indexes the pager's children by position, which relies on child order matching page
        // order with only two pages.
        return pager.getChildAt(position).findViewById(R.id.adIV);
    }

    private static boolean lit(View dot) {
        // Compares constant states because getDrawable returns a new Drawable object each time, so
        // the objects themselves would never be identical.
        return dot.getBackground().getConstantState()
                == dot.getResources().getDrawable(R.drawable.point_light).getConstantState();
    }
}
