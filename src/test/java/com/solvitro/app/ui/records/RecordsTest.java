/*
 * Runs the favourites, browsing-history and applications screens under Robolectric against the
 * test server and checks their rows, empty and error states and where a tapped row leads. Each
 * test logs in its own phone number through TestSupport and uses the returned token to seed server
 * state with form posts that bypass the app. It then builds the screen, waits for its requests
 * with awaitNetwork and reads list rows by view id through row() and names(). TestSupport.answer
 * forces one path's reply until answerAgain, which also runs after every test.
 */
package com.solvitro.app.ui.records;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.common.GlobalParams;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.MyCollectionActivity;
import com.solvitro.app.ui.activity.MyShQActivity;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.ui.activity.ScanRecordActivity;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.webview.BorrowMoneyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites, browsing history, applications: the user's record lists. */
@RunWith(AppTestRunner.class)
public class RecordsTest {

    @Test
    public void favouritesOpenDetailAndUnfavouritedRowIsRemoved() throws Exception {
        // The token is only used to seed server state; the screens below send whatever session
        // logIn left in the app.
        String token = TestSupport.logIn("81100000001");
        post(ConstantValue.COLLECTION_ADD, token, "id", "1");
        post(ConstantValue.COLLECTION_ADD, token, "id", "2");
        MyCollectionActivity list = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        TestSupport.awaitNetwork();
        ListView rows = list.findViewById(R.id.my_collection_listview);
        // Favourites were added as 1 and then 2 but are listed newest first, so row 0 is product 2
        // ("Cicil Dua") and row 1 is product 1.
        assertEquals(Arrays.asList("Cicil Dua", "Kilat Satu"), names(rows, R.id.recordNameTV));

        // click rather than tap, because this row and the favourite toggle below sit behind the
        // double-tap guard.
        click(row(rows, 0, R.id.scanRecordLL));
        Intent open = TestSupport.nextStarted(list);
        assertEquals("2", open.getStringExtra("productId"));
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        TestSupport.awaitNetwork();
        // Tapping the favourite toggle on product 2, which is already a favourite, removes it on
        // the server, so only product 1 is left.
        click(detail.findViewById(R.id.pdFavouriteTV));
        TestSupport.awaitNetwork();
        assertEquals(Arrays.asList(1), AppTestRunner.SERVER.favourites("81100000001"));

        // Robolectric does not hand a finished screen's result back to the screen that started it,
        // so the detail's result code and intent are delivered to the list by hand; the list then
        // drops the unfavourited row.
        ShadowActivity result = shadowOf(detail);
        shadowOf(list).receiveResult(open, result.getResultCode(), result.getResultIntent());
        assertEquals(Arrays.asList("Kilat Satu"), names(rows, R.id.recordNameTV));
    }

    @Test
    public void favouritesWhenLoggedOutEmptyOrServerFails() throws Exception {
        // A token the server does not accept gives the session-expired toast and leaves the
        // no-data view showing.
        useToken("stale-token");
        MyCollectionActivity list = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        TestSupport.awaitNetwork();
        assertEquals("Session expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertTrue(list.findViewById(R.id.my_collection_nodata).isShown());

        // This user has no favourites seeded here, yet the list view is the one shown and the
        // no-data view stays hidden.
        TestSupport.logIn("81100000002");
        list = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        TestSupport.awaitNetwork();
        assertTrue(list.findViewById(R.id.my_collection_listview).isShown());
        assertFalse(list.findViewById(R.id.my_collection_nodata).isShown());

        // A 500 with an empty body shows both the retry button and the no-data view.
        TestSupport.answer("/api/user/collection", 500, "");
        list = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        TestSupport.awaitNetwork();
        // The forced reply is lifted before the retry, so the retry reaches the normal server
        // reply.
        TestSupport.answerAgain();
        assertTrue(list.findViewById(R.id.widget_state_error_button).isShown());
        assertTrue(list.findViewById(R.id.my_collection_nodata).isShown());
        // Logging in the same phone again yields a token for seeding product 3, so the retry shows
        // exactly that one row.
        post(ConstantValue.COLLECTION_ADD, TestSupport.logIn("81100000002"), "id", "3");
        TestSupport.tap(list.findViewById(R.id.widget_state_error_button));
        TestSupport.awaitNetwork();
        assertEquals(Arrays.asList("Limit Tiga"), names(list.findViewById(R.id.my_collection_listview), R.id.recordNameTV));
    }

    @Test
    public void historyListsBrowsedProductsAndOpensDetail() throws Exception {
        String token = TestSupport.logIn("81100000003");
        // Browses are recorded with loanId and a position; the history lists them newest first, so
        // product 4 ("Tunai Empat") comes before product 3.
        post(ConstantValue.LIULAN_RECORD, token, "loanId", "3", "position", "loandetail");
        post(ConstantValue.LIULAN_RECORD, token, "loanId", "4", "position", "loandetail");
        ScanRecordActivity history = Robolectric.buildActivity(ScanRecordActivity.class).setup().get();
        TestSupport.awaitNetwork();
        ListView rows = history.findViewById(R.id.cdkeyContentLV);
        assertEquals(Arrays.asList("Tunai Empat", "Limit Tiga"), names(rows, R.id.recordRowNameTV));

        // Row 1 is product 3; the detail opens with loanposition "hotdetail", not the "loandetail"
        // position the browse was recorded with.
        click(row(rows, 1, R.id.recordRowLL));
        Intent open = TestSupport.nextStarted(history);
        assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("productId"));
        assertEquals("hotdetail", open.getStringExtra("loanposition"));
    }

    @Test
    public void historyEmptyOrLoggedOut() {
        // This phone has no browses, so the empty layout shows, and its button opens the main
        // screen on its second fragment.
        TestSupport.logIn("81100000004");
        ScanRecordActivity history = Robolectric.buildActivity(ScanRecordActivity.class).setup().get();
        TestSupport.awaitNetwork();
        View goShopping = history.findViewById(R.id.widget_state_empty_button);
        assertTrue(goShopping.isShown());
        TestSupport.tap(goShopping);
        Intent main = TestSupport.nextStarted(history);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(GlobalParams.SECOND_FRAGMENT, main.getStringExtra("whichShow"));

        // An empty token also ends in the session-expired toast.
        useToken("");
        Robolectric.buildActivity(ScanRecordActivity.class).setup();
        TestSupport.awaitNetwork();
        assertEquals("Session expired, please log in again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applicationsRecordEachTapAndOpenByAndroidStatus() throws Exception {
        String phone = "81100000005";
        String token = TestSupport.logIn(phone);
        // Applications are recorded as 3, 5 and 1 and listed newest first: 1 ("Kilat Satu"), 5
        // ("Usaha Lima"), 3 ("Limit Tiga").
        for (String id : new String[]{"3", "5", "1"}) {
            post(ConstantValue.RECORD_USER, token, "lid", id, "position", "loandetail");
        }
        // A viewer activity registered for VIEW intents with the http and market schemes gives
        // those links an activity to resolve to in Robolectric's package manager.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("market");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        MyShQActivity applications = Robolectric.buildActivity(MyShQActivity.class).setup().get();
        TestSupport.awaitNetwork();
        ListView rows = applications.findViewById(R.id.cdkeyContentLV);
        assertEquals(Arrays.asList("Kilat Satu", "Usaha Lima", "Limit Tiga"), names(rows, R.id.recordRowNameTV));

        // Each of the three rows opens a different way; every tap waits for a request before the
        // started intent is read.
        TestSupport.tap(row(rows, 0, R.id.recordRowLL));
        TestSupport.awaitNetwork();
        // Product 1 opens in the in-app web screen with its title, id and the apply page under
        // BASE_URL.
        Intent lender = TestSupport.nextStarted(applications);
        assertEquals(BorrowMoneyActivity.class.getName(), lender.getComponent().getClassName());
        assertEquals("Kilat Satu", lender.getStringExtra("title"));
        assertEquals("1", lender.getStringExtra("id"));
        assertEquals(ConstantValue.BASE_URL + "/h5/apply/1", lender.getStringExtra("url"));

        TestSupport.tap(row(rows, 1, R.id.recordRowLL));
        TestSupport.awaitNetwork();
        // Product 5 opens as a market link naming its package.
        assertEquals("market://details?id=com.example.usahalima", TestSupport.nextStarted(applications).getDataString());

        TestSupport.tap(row(rows, 2, R.id.recordRowLL));
        TestSupport.awaitNetwork();
        // Product 3 goes to the registered external viewer with its apply page as data, and the
        // applications screen finishes.
        Intent app = TestSupport.nextStarted(applications);
        assertEquals(viewer, app.getComponent());
        assertEquals(ConstantValue.BASE_URL + "/h5/apply/3", app.getDataString());
        assertTrue(applications.isFinishing());
        assertEquals(Arrays.asList(3, 5, 1), AppTestRunner.SERVER.applyRecords(phone));
    }

    /**
     * JUnit runs this after every test, even a failing one, so a reply forced by answer cannot
     * reach the next test.
     */
    @After
    public void answerAgain() {
        TestSupport.answerAgain();
    }

    @Test
    public void favouritesRefreshedAfterTheLastIsRemovedShowNoRows() throws Exception {
        String token = TestSupport.logIn("81100002101");
        post(ConstantValue.COLLECTION_ADD, token, "id", "1");
        MyCollectionActivity list = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        TestSupport.awaitNetwork();
        ListView rows = list.findViewById(R.id.my_collection_listview);
        assertEquals(1, rows.getAdapter().getCount());

        // The last favourite is removed straight on the server; only the pull-to-refresh reload
        // makes the adapter go from 1 row to 0.
        post(ConstantValue.COLLECTION_REMOVE, token, "id", "1");
        TestSupport.pull(list.findViewById(R.id.my_collection_refreshview));
        TestSupport.awaitNetwork();
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void historyShowsTheErrorLayoutWhenTheReplyCannotBeRead() {
        errorLayoutWhenTheReplyCannotBeRead(ScanRecordActivity.class, "/api/record/browse/list", "81100002102");
    }

    @Test
    public void applicationsShowTheErrorLayoutWhenTheReplyCannotBeRead() {
        errorLayoutWhenTheReplyCannotBeRead(MyShQActivity.class, "/api/record/apply/list", "81100002103");
    }

    /** A non-200 reply and a 200 reply without a list, neither of them JSON, both leave the screen on its error layout. */
    private static void errorLayoutWhenTheReplyCannotBeRead(Class<? extends Activity> screen, String path, String phone) {
        TestSupport.logIn(phone);
        // A 400 whose body is HTML rather than JSON must land on the error layout.
        TestSupport.answer(path, 400, "<html>Bad gateway</html>");
        Activity records = Robolectric.buildActivity(screen).setup().get();
        TestSupport.awaitNetwork();
        View retry = records.findViewById(R.id.widget_state_error_button);
        assertTrue(retry.isShown());

        // After a retry that gets a 200 with the same HTML body, the retry button is still the one
        // shown.
        TestSupport.answer(path, 200, "<html>Bad gateway</html>");
        TestSupport.tap(retry);
        TestSupport.awaitNetwork();
        assertTrue(retry.isShown());
    }

    /** The app holds this session token (one the server may not know). */
    static void useToken(String token) {
        // The token goes both to shared preferences and to OkGo's common headers, so the stored
        // session and every OkGo request carry the same value.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", token);
        OkGo.getInstance().getCommonHeaders().put("token", token);
    }

    /** Server state as other screens make it: a form POST with the token. */
    private static void post(String url, String token, String... params) throws Exception {
        // params alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        FormBody.Builder body = new FormBody.Builder().add("token", token);
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], params[i + 1]);
        }
        // The call runs synchronously on the test thread and its status is not checked; closing
        // the response releases its connection.
        new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build()).execute().close();
    }

    private static List<String> names(ListView list, int nameId) {
        List<String> names = new ArrayList<>();
        // One name per adapter row, in list order; a row without a TextView at nameId fails the
        // cast.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(list, i, nameId)).getText().toString());
        }
        return names;
    }

    /** A view of the row as the list shows it. */
    private static View row(ListView list, int position, int id) {
        return TestSupport.row(list, position).findViewById(id);
    }

    /** Taps a view guarded against double taps, as a user does after a pause. */
    static void click(View view) throws Exception {
        // Resetting the guard first makes this tap count even right after another.
        TestSupport.resetTapGuard();
        TestSupport.tap(view);
    }
}
