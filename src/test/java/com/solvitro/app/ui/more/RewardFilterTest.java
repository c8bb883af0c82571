/*
 * Robolectric tests of the two reward filters. The first is a RewardBasicFilterPopWindow shown
 * over a bare Activity; its my-cards switch, advanced-filter row and confirm button are tapped.
 * The second is the RewardSeniorFilterActivity launched from that window; its tag and bank grids
 * are clicked and then saved with the secondary nav button. Results are read back from
 * SharedPreferences under GlobalParams keys and from the broadcasts the application recorded.
 * REWARD_TAB_NAME is preset before the window is built: with "优惠" the tests check the NEAR_REWARD
 * keys, with "附近" the NEAR_SHOP keys.
 */
package com.solvitro.app.ui.more;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.common.GlobalParams;
import com.solvitro.app.ui.activity.rewardfliter.RewardBasicFilterPopWindow;
import com.solvitro.app.ui.activity.rewardfliter.RewardSeniorFilterActivity;
import com.solvitro.app.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quick reward filter (my bound cards) and the advanced one (reward tags, shop tags, banks). */
@RunWith(AppTestRunner.class)
public class RewardFilterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void myCardsSwitchAndAdvancedFilterAreSavedAndBroadcast() {
        TestSupport.logIn("81234567890"); // the seeded user, with cards of banks 1 and 3
        SharedPreferencesUtils.saveString(app, GlobalParams.REWARD_TAB_NAME, "优惠");
        RewardBasicFilterPopWindow quick = show();
        // The switch is turned on here and confirmed, yet it is expected to be off again once the
        // advanced screen saves a one-bank choice.
        TestSupport.tap(quick.getContentView().findViewById(R.id.myCardRewardSwitch));
        TestSupport.tap(quick.getContentView().findViewById(R.id.topFilterLayout));
        // The advanced screen's intent is taken from the host before confirm, so the activity can
        // still be built from it after the window has closed.
        Intent toAdvanced = TestSupport.nextStarted(hostOf(quick));
        TestSupport.tap(quick.getContentView().findViewById(R.id.filterConfirm));
        assertFalse(quick.isShowing());
        assertTrue(SharedPreferencesUtils.getboolean(app, GlobalParams.NEAR_REWARD_CARD_SWITCH, false));

        RewardSeniorFilterActivity advanced = Robolectric.buildActivity(RewardSeniorFilterActivity.class, toAdvanced).setup().get();
        TestSupport.awaitNetwork();
        AdapterView<?> tags = advanced.findViewById(R.id.rewardGrid);
        AdapterView<?> banks = advanced.findViewById(R.id.bankGrid);
        // Position 0 is "全部". Clicks at 1 and 3 therefore pick Diskon and Poin, which are saved as
        // "1,3".
        assertEquals("[全部, Diskon, Cashback, Poin]", names(tags).toString());
        // Five bank cells. The click at position 2 below is saved as "2".
        assertEquals(5, banks.getCount());
        click(tags, 1);
        click(tags, 3);
        click(banks, 2);
        TestSupport.tap(advanced.findViewById(R.id.base_nav_secondary));
        assertEquals("1,3", SharedPreferencesUtils.getString(app, GlobalParams.NEAR_REWARD_SELECT_REWARD_TAGS, ""));
        assertEquals("2", SharedPreferencesUtils.getString(app, GlobalParams.NEAR_REWARD_SELECT_BANK_IDS, ""));
        // Saving a chosen bank leaves the my-cards switch off, even though the quick window stored
        // it on.
        assertFalse(SharedPreferencesUtils.getboolean(app, GlobalParams.NEAR_REWARD_CARD_SWITCH, true));
        List<String> sent = broadcasts();
        // The list holds every broadcast sent so far in the test, so only its last three are
        // compared: the two filter broadcasts followed by the dismiss.
        assertEquals("[reward_filter_action, reward_filter_action, dismiss_popwindow_action]",
                sent.subList(sent.size() - 3, sent.size()).toString());
    }

    @Test
    public void advancedShopFilterPicksTheBoundCardsAsMyCards() {
        TestSupport.logIn("81234567890");
        // Under this tab the grid choice is saved by name: position 2 is stored as "Belanja", not
        // as a number.
        SharedPreferencesUtils.saveString(app, GlobalParams.REWARD_TAB_NAME, "附近");
        RewardBasicFilterPopWindow quick = show();
        TestSupport.tap(quick.getContentView().findViewById(R.id.topFilterLayout));
        RewardSeniorFilterActivity advanced = Robolectric.buildActivity(RewardSeniorFilterActivity.class,
                TestSupport.nextStarted(hostOf(quick))).setup().get();
        TestSupport.awaitNetwork();
        AdapterView<?> banks = advanced.findViewById(R.id.bankGrid);
        click((AdapterView<?>) advanced.findViewById(R.id.rewardGrid), 2);
        // Positions 1 and 3 match the banks of the seeded user's cards. Choosing exactly those is
        // expected to turn NEAR_SHOP_CARD_SWITCH on.
        click(banks, 1);
        click(banks, 3);
        TestSupport.tap(advanced.findViewById(R.id.base_nav_secondary));
        // Idling runs the posted work before anything is read. The quick window is expected to
        // close even though its confirm button is never tapped.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Belanja", SharedPreferencesUtils.getString(app, GlobalParams.NEAR_SHOP_SELECT_SHOP_TAGS, ""));
        assertTrue(SharedPreferencesUtils.getboolean(app, GlobalParams.NEAR_SHOP_CARD_SWITCH, false));
        assertFalse(quick.isShowing());
    }

    @Test
    public void myCardsNeedALoginAndABoundCard() {
        SharedPreferencesUtils.saveString(app, GlobalParams.REWARD_TAB_NAME, "优惠");
        View mine = show().getContentView().findViewById(R.id.myCardRewardSwitch);
        // With no user logged in, the tap only shows the no_login toast.
        TestSupport.tap(mine);
        assertEquals(app.getString(R.string.no_login), ShadowToast.getTextOfLatestToast());

        // A fresh window is shown for the second user, who is logged in but has no bound card, so
        // the toast changes to the unbound-card message.
        TestSupport.logIn("12000000003");
        mine = show().getContentView().findViewById(R.id.myCardRewardSwitch);
        TestSupport.tap(mine);
        assertEquals("您还未绑定信用卡", ShadowToast.getTextOfLatestToast());
    }

    /** The quick filter as the reward tab shows it: over a screen, once its request has answered. */
    private RewardBasicFilterPopWindow show() {
        // The bare Activity is only a host. hostOf later recovers it by casting the window
        // content's context, which relies on the window inflating its content with this host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RewardBasicFilterPopWindow window = new RewardBasicFilterPopWindow(host);
        window.showAtLocation(host.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        TestSupport.awaitNetwork();
        return window;
    }

    private static Activity hostOf(RewardBasicFilterPopWindow window) {
        return (Activity) window.getContentView().getContext();
    }

    private static void click(AdapterView<?> grid, int position) {
        TestSupport.tap(TestSupport.row(grid, position));
    }

    private static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Each entry is rendered fresh through getView with no recycled view, so every adapter
            // item is counted, not only the rows laid out on screen.
            names.addAll(TestSupport.visibleTexts(grid.getAdapter().getView(i, null, (ViewGroup) grid)));
        }
        return names;
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        // Reads the actions of all broadcasts the application has sent, in send order.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }
}
