/*
 * Robolectric tests of the main activity's four tabs, plus two fragments added by hand, all
 * against the stub server. Each test starts the activity through start, which waits for the first
 * network answers. Taps go through click, which moves the clock forward a second so the app's tap
 * guard allows them, and started screens are found with next, which skips the pop-up ads. The tap
 * guard is reset before each test, and afterwards any path answered with TestSupport.answer is
 * handed back to the server.
 */
package com.solvitro.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.AuthInfoActivity;
import com.solvitro.app.ui.activity.HelpCenterActivity;
import com.solvitro.app.ui.activity.JuneMessageActivity;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.MyCollectionActivity;
import com.solvitro.app.ui.activity.MyShQActivity;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.ui.activity.ScanRecordActivity;
import com.solvitro.app.ui.activity.TextValueActivity;
import com.solvitro.app.ui.activity.feedback.FeedbackActivity;
import com.solvitro.app.ui.activity.login.JuneLoginActivity;
import com.solvitro.app.ui.fragment.SortFragment;
import com.solvitro.app.ui.fragment.april.AprPersonalFragment;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.webview.H5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four tabs of the main screen against the stub server. */
@RunWith(AppTestRunner.class)
public class TabsTest {

    /** The tap guard's last tap outlives a test (the clock does not): start each as a fresh process does. */
    @Before
    public void freshStart() {
        TestSupport.resetTapGuard();
    }

    /** A test that answered a path itself leaves the server to answer it again. */
    @After
    public void serverAnswersAgain() {
        TestSupport.answerAgain();
    }

    @Test
    public void homeListsHotLoansRefreshesAndRecordsTheBrowsedOne() {
        // Logged in, taps lead straight to their screens instead of the login gateway that
        // loggedOutTapsGoThroughTheLoginGateway checks.
        TestSupport.logIn("80804000001");
        MainActivity main = start();
        List<String> texts = TestSupport.visibleTexts(main.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("Kilat Satu", "Cicil Dua", "Limit Tiga", "Baru Enam")));
        // The home list must leave Tunai Empat out.
        assertFalse(texts.contains("Tunai Empat"));

        TestSupport.pull(main.findViewById(R.id.refresh_layout));
        String refreshing = main.getString(R.string.widget_refreshing);
        // Read before awaitNetwork, while the refresh request is still pending; once the answer
        // arrives the text must be gone.
        assertTrue(TestSupport.visibleTexts(main.getWindow().getDecorView()).contains(refreshing));
        TestSupport.awaitNetwork();
        assertFalse(TestSupport.visibleTexts(main.getWindow().getDecorView()).contains(refreshing));

        // Row 2 is expected to hold the product with id 3, as the browse record and productId
        // checked below show.
        click(((ViewGroup) main.findViewById(R.id.borrowListView)).getChildAt(2).findViewById(R.id.headRL));
        TestSupport.awaitNetwork();
        // The tap makes the app post a browse record, which the stub keeps per phone.
        assertEquals(Arrays.asList(3), AppTestRunner.SERVER.browseRecords("80804000001"));
        Intent detail = next(main, ProductDetailActivity.class);
        assertEquals("3", detail.getStringExtra("productId"));
        assertEquals("hotdetail", detail.getStringExtra("loanposition"));
    }

    @Test
    public void marketGridResortsFromTheDrawerAndOpensDetail() {
        TestSupport.logIn("80805000001");
        MainActivity main = start();
        click(main.findViewById(R.id.rb_supermarket));
        TestSupport.awaitNetwork();
        RecyclerView grid = main.findViewById(R.id.secondLV);
        // All six products load, and before any sorting the first card is Kilat Satu.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("Kilat Satu", name(grid.getChildAt(0)));

        click(main.findViewById(R.id.shaixuan_IV));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ListView sorts = main.findViewById(R.id.paixu_lv);
        // Runs the drawer's movement so isDrawerOpen turns true; without it the drawer would still
        // be mid-move.
        slide(main);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(Arrays.asList("Rekomendasi", "Limit tertinggi", "Bunga terendah", "Terbaru"),
                TestSupport.visibleTexts(sorts).subList(0, 4));
        // Row 3 is Terbaru; choosing it reloads the grid, and the slide after the reload finishes
        // the drawer closing.
        click(sorts.getChildAt(3).findViewById(R.id.sortRowLL));
        TestSupport.awaitNetwork();
        slide(main);
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
        // After this sort the first card is Baru Enam, product 6, which the detail tap below
        // confirms.
        assertEquals("Baru Enam", name(grid.getChildAt(0)));

        click(grid.getChildAt(0).findViewById(R.id.headRL));
        assertEquals("6", next(main, ProductDetailActivity.class).getStringExtra("productId"));
    }

    @Test
    public void marketCardWithoutARateShowsNoneAfterARefresh() {
        TestSupport.logIn("80805000002");
        MainActivity main = start();
        click(main.findViewById(R.id.rb_supermarket));
        TestSupport.awaitNetwork();
        RecyclerView grid = main.findViewById(R.id.secondLV);
        // Answered only after the first load, so it is the pull-to-refresh that brings in a
        // product with no rate field.
        TestSupport.answer("/api/loan/list", 200, "{\"list\":[{\"id\":7,\"name\":\"Tanpa Bunga\",\"maxMoney\":1000000}]}");
        // The grid's parent is the refresh layout that the pull acts on.
        TestSupport.pull((View) grid.getParent());
        TestSupport.awaitNetwork();
        assertEquals("Tanpa Bunga", name(grid.getChildAt(0)));
        // A product with no rate must show an empty rate text.
        assertEquals("", ((TextView) grid.getChildAt(0).findViewById(R.id.lilvTV)).getText().toString());
    }

    @Test
    public void guideBannerOpensItsArticle() {
        TestSupport.logIn("80806000001");
        MainActivity main = start();
        click(main.findViewById(R.id.rb_gonglue));
        TestSupport.awaitNetwork();
        // guidePage jumps without smooth scrolling, so page 1 is in place for the tap at once.
        click(guidePage(main, 1));
        Intent article = next(main, TextValueActivity.class);
        // -1 is returned when the extra is absent, so a missing banerid fails with -1 and not with
        // 0.
        assertEquals(1, article.getIntExtra("banerid", -1));
        TextValueActivity page = Robolectric.buildActivity(TextValueActivity.class, article).setup().get();
        assertEquals("Pinjaman Tanpa Kartu Kredit",
                ((TextView) page.findViewById(R.id.text_value_title)).getText().toString());
    }

    @Test
    public void meTabRowsVersionCheckAndLogout() {
        TestSupport.logIn("80807000001");
        MainActivity main = start();
        click(main.findViewById(R.id.rb_personal));
        TestSupport.awaitNetwork();
        assertEquals("80807000001", ((TextView) main.findViewById(R.id.nicknameTV)).getText().toString());
        // rows and screens are parallel arrays: tapping the row at an index must start the screen
        // at the same index.
        int[] rows = {R.id.liulanjiluLL, R.id.helpLL, R.id.wodeshoucangRL, R.id.guanyuwomenLL, R.id.wodeshenqing,
                R.id.messageLL, R.id.yijianfankuiLL};
        Class<?>[] screens = {ScanRecordActivity.class, HelpCenterActivity.class, MyCollectionActivity.class,
                H5Activity.class, MyShQActivity.class, JuneMessageActivity.class, FeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main.findViewById(rows[i]));
            next(main, screens[i]);
        }
        click(main.findViewById(R.id.pingjiayixiaLL));
        // The rating row starts a market URI with no component, so it is read with nextStarted
        // directly rather than with next.
        assertEquals("market://details?id=com.uangtech.app", TestSupport.nextStarted(main).getDataString());

        click(main.findViewById(R.id.banbengengxinLL));
        // Polls through up to 50 network waits until the version check's toast appears.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            TestSupport.awaitNetwork();
        }
        assertEquals(main.getString(R.string.yijingzuixin), ShadowToast.getTextOfLatestToast());

        // Set beforehand so the logout can be seen clearing it.
        SharedPreferencesUtils.saveboolean(main, "isshowtips", true);
        click(main.findViewById(R.id.login_out));
        TestSupport.awaitNetwork();
        assertEquals(main.getString(R.string.loginoutsuccess), ShadowToast.getTextOfLatestToast());
        // The stored token is emptied by the logout.
        assertEquals("", SharedPreferencesUtils.getString(main, "token", ""));
        assertFalse(SharedPreferencesUtils.getboolean(main, "isshowtips", false)); // the application's logout receiver
        assertEquals(main.getString(R.string.nologin), ((TextView) main.findViewById(R.id.nicknameTV)).getText().toString());
        // The logout row itself is hidden once logged out.
        assertEquals(View.GONE, main.findViewById(R.id.login_out).getVisibility());
    }

    @Test
    public void loggedOutTapsGoThroughTheLoginGateway() {
        // No logIn here, so each tap below must lead to JuneLoginActivity.
        MainActivity main = start();
        click(((ViewGroup) main.findViewById(R.id.borrowListView)).getChildAt(0).findViewById(R.id.headRL));
        // Grants the permissions asked for after the tap, so the flow can go on to the login
        // screen.
        TestSupport.allowPermissions(main);
        TestSupport.awaitNetwork();
        next(main, JuneLoginActivity.class);

        click(main.findViewById(R.id.rb_gonglue));
        TestSupport.awaitNetwork();
        click(guidePage(main, 1));
        TestSupport.awaitNetwork();
        next(main, JuneLoginActivity.class);

        click(main.findViewById(R.id.rb_personal));
        TestSupport.awaitNetwork();
        click(main.findViewById(R.id.liulanjiluLL));
        TestSupport.awaitNetwork();
        next(main, JuneLoginActivity.class);
    }

    @Test
    public void sortedListEmptiesWhenItsRefreshFails() {
        MainActivity main = start();
        SortFragment sort = SortFragment.newInstance("", "newest");
        sort.setUserVisibleHint(true); // as a pager does for the page it shows
        // commitNow attaches the fragment at once, so its view can be used right after.
        main.getSupportFragmentManager().beginTransaction().add(R.id.layout_content, sort).commitNow();
        TestSupport.awaitNetwork();
        ListView list = sort.getView().findViewById(R.id.sort_listView);
        // Six rows come from the server's normal answer before the failing refresh.
        assertEquals(6, list.getChildCount());
        // A 404 with an empty body makes the next list request fail.
        TestSupport.answer("/api/loan/list", 404, "");
        TestSupport.pull(sort.getView().findViewById(R.id.sort_refresh_layout));
        TestSupport.awaitNetwork();
        // Lets main-thread work delayed after the failure run before the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aprMeTabAuthRowsOpenTheVerificationGuide() {
        TestSupport.logIn("80807000002");
        MainActivity main = start();
        AprPersonalFragment me = new AprPersonalFragment();
        // Added by hand into layout_content over the main screen, then driven through its own
        // view.
        main.getSupportFragmentManager().beginTransaction().add(R.id.layout_content, me).commitNow();
        int[] rows = {R.id.mLoginIdentifyLL, R.id.mLoginBankLL, R.id.mLoginBasicLL, R.id.mLoginWorkLL,
                R.id.mLoginContactLL, R.id.mLoginPhoneLL, R.id.mLoginZhiMaLL};
        // Each of the seven rows must start AuthInfoActivity; next uses up the intents it reads,
        // so a row that starts nothing makes it throw.
        for (int row : rows) {
            click(me.getView().findViewById(row));
            next(main, AuthInfoActivity.class);
        }
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.awaitNetwork();
        return main;
    }

    /** Taps the view as a user does, after the app's double-tap guard has passed. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.tap(view);
    }

    /** The next screen of this class the activity started, skipping others (the pop-up ads). */
    private static Intent next(Activity activity, Class<?> screen) {
        // Intents that do not match, such as the ads, are dropped, so a later call cannot find
        // them.
        for (Intent i = TestSupport.nextStarted(activity); i != null; i = TestSupport.nextStarted(activity)) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /** Runs the screen's slides for a second: the drawer moves in draw passes, which Robolectric does not make itself. */
    private static void slide(Activity activity) {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Drawing the decor view into a 1×1 bitmap makes the draw pass that moves the drawer;
            // 50 rounds of 20 ms add up to the one second.
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    /** The product name a supermarket card shows. */
    private static String name(View cell) {
        return ((TextView) cell.findViewById(R.id.productNameTV)).getText().toString();
    }

    /** Swipes the guide banner to this position and gives the page (its pager keeps them in order). */
    private static View guidePage(Activity main, int position) {
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        pager.setCurrentItem(position, false);
        // The child at the position is the page, because the pager keeps its pages in order.
        return pager.getChildAt(position);
    }
}
