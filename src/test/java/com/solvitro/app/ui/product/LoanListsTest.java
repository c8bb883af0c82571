/*
 * Robolectric tests of the loan lists. QuickLoanActivity's categories open FastLoanActivity on the
 * matching tab, and its AllTopicFragment pages are picked out by their "which_position" argument.
 * NewLoanActivity opens on a tab chosen by its "sid" extra. One test counts live threads running
 * BaseFragment inner classes to show that returning to a tab adds no poller. Another cans
 * /api/loan/topic answers with TestSupport.answer before and after a pull to refresh.
 * TestSupport.answerAgain runs after every test.
 */
package com.solvitro.app.ui.product;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.FastLoanActivity;
import com.solvitro.app.ui.activity.NewLoanActivity;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.ui.activity.QuickLoanActivity;
import com.solvitro.app.ui.fragment.BaseFragment;
import com.solvitro.app.ui.fragment.borrow.AllTopicFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick-loan categories, their tabs of products, the new-product tabs, and a product's detail. */
@RunWith(AppTestRunner.class)
public class LoanListsTest {

    private static void settle() {
        // Network first, then one second of looper time, so responses and any posts they schedule
        // have both run.
        TestSupport.awaitNetwork();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void categoryOpensItsTabWhoseProductOpensTheDetail() {
        TestSupport.logIn("81000001801");
        QuickLoanActivity quick = Robolectric.buildActivity(QuickLoanActivity.class).setup().get();
        settle();
        ListView categories = quick.findViewById(R.id.cdkeyContentLV);
        // Besides the three category names, a category's time and tenor line must be on screen.
        assertTrue(TestSupport.visibleTexts(categories).containsAll(Arrays.asList("Cair cepat", "Cicilan", "Modal usaha",
                "Waktu cair: 1440 menit · Tenor: 1-12 bulan")));
        // Child 1 is the second category. The pager below is expected to open on index 1 to match.
        TestSupport.tap(categories.getChildAt(1).findViewById(R.id.fastLoanRowLL));
        Intent tabs = TestSupport.nextStarted(quick);
        assertEquals(FastLoanActivity.class.getName(), tabs.getComponent().getClassName());

        FastLoanActivity fast = Robolectric.buildActivity(FastLoanActivity.class, tabs).setup().get();
        settle();
        assertTrue(TestSupport.visibleTexts(fast.findViewById(R.id.magic_indicator)).containsAll(Arrays.asList("Cair cepat", "Cicilan", "Modal usaha")));
        ViewPager pager = fast.findViewById(R.id.fastVP);
        assertEquals(1, pager.getCurrentItem());
        ListView products = null;
        for (Fragment page : fast.getSupportFragmentManager().getFragments()) {
            // The page whose which_position is 102 is taken as the list of the tab the pager
            // opened on.
            if (page instanceof AllTopicFragment && page.getArguments().getInt("which_position") == 102) {
                products = page.getView().findViewById(R.id.content_list);
            }
        }
        List<String> texts = TestSupport.visibleTexts(products);
        // The tab lists only its own category's products. Kilat Satu, shown in another tab, must
        // be absent.
        assertTrue(texts.containsAll(Arrays.asList("Cicil Dua", "Limit Tiga")) && !texts.contains("Kilat Satu"));
        TestSupport.tap(TestSupport.row(products, 0));
        assertNull(TestSupport.nextStarted(fast)); // Cicil Dua is not an isApi 3 product: no detail page
        // Row 1 is Limit Tiga. Its detail intent carries productId "3" and loanposition
        // "speeddetail".
        TestSupport.tap(TestSupport.row(products, 1));
        Intent detail = TestSupport.nextStarted(fast);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("productId"));
        assertEquals("speeddetail", detail.getStringExtra("loanposition"));

        Intent newer = new Intent(RuntimeEnvironment.getApplication(), NewLoanActivity.class).putExtra("sid", 202);
        NewLoanActivity newLoan = Robolectric.buildActivity(NewLoanActivity.class, newer).setup().get();
        settle();
        // sid 202 opens NewLoanActivity on tab index 1, with the week and month tabs among its
        // titles.
        assertEquals(1, ((ViewPager) newLoan.findViewById(R.id.fastVP)).getCurrentItem());
        assertTrue(TestSupport.visibleTexts(newLoan.findViewById(R.id.magic_indicator)).containsAll(Arrays.asList("Minggu ini", "Bulan ini")));
    }

    @After
    public void answerAgain() {
        TestSupport.answerAgain();
    }

    @Test
    public void swipingBackToATabStartsNoSecondNetworkThread() {
        FastLoanActivity fast = Robolectric.buildActivity(FastLoanActivity.class).setup().get();
        settle();
        // The baseline is taken after the opening tabs have loaded. With ViewPager's default
        // offscreen limit of one, tabs 0 and 1 are built at start.
        int threads = networkThreads();
        ViewPager pager = fast.findViewById(R.id.fastVP);
        pager.setCurrentItem(2, false); // the first tab's view goes, its fragment stays
        settle();
        // Returning to tab 0 rebuilds its view from the retained fragment. If that started another
        // thread, the count would reach threads + 2.
        pager.setCurrentItem(0, false);
        settle();
        assertEquals(threads + 1, networkThreads()); // the third tab's only
    }

    @Test
    public void aRefreshedRowShowsNoAmountOrRatesItsProductLacks() {
        // The first canned answer gives Kilat Satu its amount and rate fields, so the first render
        // fills those views.
        TestSupport.answer("/api/loan/topic", 200, "{\"list\":[{\"id\":1,\"name\":\"Kilat Satu\",\"amountmin\":500000,"
                + "\"amountmax\":5000000,\"rateday\":0.05,\"referencerate\":80}]}");
        FastLoanActivity fast = Robolectric.buildActivity(FastLoanActivity.class).setup().get();
        settle();
        View page = null;
        for (Fragment tab : fast.getSupportFragmentManager().getFragments()) {
            if (tab instanceof AllTopicFragment && tab.getArguments().getInt("which_position") == 101) {
                page = tab.getView();
            }
        }
        // Canned only after the page is built, so only the refresh request receives the answer
        // with no amount or rate fields.
        TestSupport.answer("/api/loan/topic", 200, "{\"list\":[{\"id\":7,\"name\":\"Tanpa Angka\"}]}");
        TestSupport.pull(page.findViewById(R.id.refresh_layout));
        settle();
        // Child 0 is the row that showed Kilat Satu's numbers before the refresh. Each of the four
        // fields must now read empty rather than keep those values.
        View row = ((ListView) page.findViewById(R.id.content_list)).getChildAt(0);
        assertEquals("Tanpa Angka", ((TextView) row.findViewById(R.id.pName)).getText().toString());
        for (int id : new int[]{R.id.borrowAmounTV, R.id.rateNameTV, R.id.rateTV, R.id.passTV}) {
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
    }

    /** The live threads that run BaseFragment's network polling. */
    private static int networkThreads() {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // Only classes nested in BaseFragment, whose names start with its name plus "$",
                // are matched. The break counts each thread once, however many such frames it
                // holds.
                if (frame.getClassName().startsWith(BaseFragment.class.getName() + "$")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }
}
