/*
 * Drives the login paths against the runner's server, whose gateway setting decides whether
 * tapping login opens JuneLoginActivity or an Account Kit screen; it is reset to native around
 * each test. tapAvatarLoggedOut and tapLogInOnExpiredMessages reach the gateway from the Me tab
 * and from an expired message list. signInWithAccountKit then builds the started Account Kit
 * activity, fills it in and hands its result back to the caller. The password-login tests open
 * JuneLoginActivity with where and productID extras, then check the toast, the stored session, the
 * broadcast and the next screen. TestSupport.answer overrides replies to produce unreadable or
 * failing responses.
 */
package com.solvitro.app.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.lzy.okgo.OkGo;
import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.common.GlobalParams;
import com.solvitro.app.ui.activity.JuneMessageActivity;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.ui.activity.login.FastLoginActivity;
import com.solvitro.app.ui.activity.login.JuneLoginActivity;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.webview.ProtrcolActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The login gateway (GATE_WAY) in MainActivity and JuneMessageActivity; password login on JuneLoginActivity. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    /** The tap guard's last tap and OkGo's token header outlive a test: start each as a fresh process does. */
    @Before
    @After
    public void freshStart() {
        TestSupport.resetTapGuard();
        OkGo.getInstance().getCommonHeaders().put("token", "");
        // Every test starts on the native gateway; the facebook tests switch it after this has
        // run.
        AppTestRunner.SERVER.setGateWay("native");
    }

    private static String started(Activity activity) {
        // Throws if nothing was started, since nextStarted then gives null.
        return TestSupport.nextStarted(activity).getComponent().getClassName();
    }

    /** Opens the Me tab logged out and taps the avatar, which asks for the permissions and then the gateway. */
    private static MainActivity tapAvatarLoggedOut() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("whichShow", GlobalParams.PERSONAL_FRAGMENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.awaitNetwork();
        // Clears whatever building the main screen started, so the next started activity is the
        // one the avatar tap led to.
        shadowOf(main).clearNextStartedActivities();
        TestSupport.tap(main.findViewById(R.id.personal_img));
        // The avatar tap must request at least SMS receipt and phone state before the gateway is
        // consulted.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE)));
        TestSupport.allowPermissions(main);
        TestSupport.awaitNetwork();
        return main;
    }

    /** A logged-out message list: the server refuses it and the screen offers to log in again; tap that. */
    private static JuneMessageActivity tapLogInOnExpiredMessages(String where) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JuneMessageActivity.class).putExtra("where", where);
        JuneMessageActivity messages = Robolectric.buildActivity(JuneMessageActivity.class, intent).setup().get();
        TestSupport.awaitNetwork();
        View content = messages.findViewById(android.R.id.content);
        // The expired-login text must be visible before its log-in link is looked up by its
        // string.
        assertTrue(TestSupport.visibleTexts(content).contains(messages.getString(R.string.overlogin)));
        TestSupport.tap(findText(content, messages.getString(R.string.gologin)));
        TestSupport.awaitNetwork();
        return messages;
    }

    /**
     * Depth-first search, in child order, that returns the first TextView whose text equals the
     * given string, or null if none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a plain View ends the loop before any
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Goes through the Account Kit screen the activity started, with the phone number, and hands its result back. */
    private static void signInWithAccountKit(Activity from, String phone) {
        // getNextStartedActivityForResult keeps the request intent, so the result below can be
        // delivered back for that same request.
        ShadowActivity.IntentForResult kit = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(AccountKitActivity.class.getName(), kit.intent.getComponent().getClassName());
        AccountKitActivity screen = Robolectric.buildActivity(AccountKitActivity.class, kit.intent).setup().get();
        // Relies on the Account Kit screen's layout: its first content child holds the phone field
        // at index 1 and the submit button at index 2.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(phone);
        TestSupport.tap(form.getChildAt(2));
        // Robolectric does not return activity results by itself; receiveResult feeds the Account
        // Kit screen's result code and intent into the caller.
        shadowOf(from).receiveResult(kit.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestSupport.awaitNetwork();
    }

    private static JuneLoginActivity openLogin(String where, String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JuneLoginActivity.class)
                .putExtra("productID", productId).putExtra("where", where);
        return Robolectric.buildActivity(JuneLoginActivity.class, intent).setup().get();
    }

    /** Types the phone and password and taps login, a moment after any earlier tap. */
    private static void logIn(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phoneInputET)).setText(phone);
        ((EditText) login.findViewById(R.id.pwdInputET)).setText(password);
        // One second of idle time keeps this tap apart from any earlier one for the tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.tap(login.findViewById(R.id.commitLogin));
        TestSupport.awaitNetwork();
    }

    @Test
    public void nativeGatewayOpensPasswordLogin() {
        MainActivity main = tapAvatarLoggedOut();
        Intent login = TestSupport.nextStarted(main);
        assertEquals(JuneLoginActivity.class.getName(), login.getComponent().getClassName());
        // The avatar path opens login with an empty where, which the routing test below shows
        // leads to the main screen after login.
        assertEquals("", login.getStringExtra("where"));
        // The gateway's answer is saved as the login type, the same preference the settings screen
        // uses to hide the password row.
        assertEquals("native", SharedPreferencesUtils.getString(main, "whatlogin", ""));
    }

    @Test
    public void facebookGatewayLogsInThroughAccountKit() {
        AppTestRunner.SERVER.setGateWay("facebook");
        MainActivity main = tapAvatarLoggedOut();
        signInWithAccountKit(main, "9090901");

        assertEquals("Berhasil masuk", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestRunner.SERVER.isRegistered("9090901"));
        String token = UIUtils.getUserToken(main);
        assertFalse(token.isEmpty());
        // Both the stored token and OkGo's header are set, so requests after an Account Kit login
        // carry the session.
        assertEquals(token, OkGo.getInstance().getCommonHeaders().get("token"));
        assertEquals("9090901", FileUtil.getUserInfo(main).phone);
        assertEquals("facebook", SharedPreferencesUtils.getString(main, "whatlogin", ""));
        assertEquals(MainActivity.class.getName(), started(main));
    }

    @Test
    public void facebookLoginFromExpiredPushMessagesReloadsThem() {
        AppTestRunner.SERVER.setGateWay("facebook");
        JuneMessageActivity messages = tapLogInOnExpiredMessages("text");
        signInWithAccountKit(messages, "9090902");

        assertEquals("9090902", FileUtil.getUserInfo(messages).phone);
        // After login the messages are fetched again: the list shows the server's three messages
        // and the screen stays open.
        assertEquals(3, ((ListView) messages.findViewById(R.id.commentLV)).getAdapter().getCount());
        assertFalse(messages.isFinishing());
    }

    @After
    public void answerAgain() {
        TestSupport.answerAgain();
    }

    @Test
    public void failedFacebookLoginClosesTheLoadingDialog() {
        AppTestRunner.SERVER.setGateWay("facebook");
        // With the login endpoint failing, the loading dialog must still be dismissed and the
        // failure string toasted.
        TestSupport.answer("/api/user/fblogin", 500, "");
        MainActivity main = tapAvatarLoggedOut();
        signInWithAccountKit(main, "9090904");
        assertEquals(main.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unreadableGatewayOrLoginReplyKeepsTheMessagesOpen() {
        // Two cases run in one test: first the gateway reply is unreadable, then the gateway
        // answers facebook but the login reply is unreadable. In both cases the message list stays
        // open.
        TestSupport.answer("/api/gateway", 400, "<html>Bad gateway</html>");
        assertFalse(tapLogInOnExpiredMessages("text").isFinishing());

        AppTestRunner.SERVER.setGateWay("facebook");
        TestSupport.answer("/api/user/fblogin", 400, "<html>Bad gateway</html>");
        JuneMessageActivity messages = tapLogInOnExpiredMessages("text");
        signInWithAccountKit(messages, "9090905");
        assertFalse(messages.isFinishing());
        // No token is kept when the login reply cannot be parsed.
        assertEquals("", UIUtils.getUserToken(messages));
    }

    @Test
    public void passwordLoginKeepsSessionAndOpensMain() {
        AppTestRunner.SERVER.signIn("9091001", "123456");
        JuneLoginActivity login = openLogin("", "");
        logIn(login, "9091001", "123456");

        assertEquals("Berhasil masuk", ShadowToast.getTextOfLatestToast());
        String token = UIUtils.getUserToken(login);
        assertFalse(token.isEmpty());
        assertEquals("9091001", FileUtil.getUserInfo(login).phone);
        assertEquals(token, OkGo.getInstance().getCommonHeaders().get("token"));
        boolean broadcast = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // One broadcast with the login-finished action among all those sent is enough.
            broadcast |= "com.solvitro.app.login.activity.finished".equals(sent.getAction());
        }
        assertTrue(broadcast);
        assertEquals(MainActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordLoginRoutesByWhere() {
        AppTestRunner.SERVER.signIn("9091002", "123456");
        // A where of ad with product ID 3 routes to that product's detail, with bannerdetail as
        // the loan position.
        JuneLoginActivity fromAd = openLogin("ad", "3");
        logIn(fromAd, "9091002", "123456");
        Intent detail = TestSupport.nextStarted(fromAd);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("productId"));
        assertEquals("bannerdetail", detail.getStringExtra("loanposition"));

        // A second login on a fresh screen, with where set to text, routes to the message list
        // instead.
        JuneLoginActivity fromPush = openLogin("text", "");
        logIn(fromPush, "9091002", "123456");
        assertEquals(JuneMessageActivity.class.getName(), started(fromPush));
    }

    @Test
    public void wrongPasswordOffersSmsLogin() {
        AppTestRunner.SERVER.signIn("9091003", "123456");
        JuneLoginActivity login = openLogin("", "");
        logIn(login, "9091003", "654321");

        // A wrong password leaves no session and shows a dialog whose quick-login button leads to
        // SMS login and closes this screen.
        assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", UIUtils.getUserToken(login));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestSupport.tap(dialog.findViewById(R.id.view_quick_login_btn));
        assertEquals(FastLoginActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyOrUnknownPhoneShowsServerMessageOnly() {
        JuneLoginActivity login = openLogin("", "");
        // An empty phone gives the phone prompt. An unregistered one gets the server's message
        // and, unlike a wrong password, no quick-login dialog and no next screen.
        logIn(login, "", "");
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        logIn(login, "9091004", "123456");
        assertEquals("This phone number is not registered", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(TestSupport.nextStarted(login));
    }

    @Test
    public void agreementOpensProtocolPage() {
        JuneLoginActivity login = openLogin("", "");
        TestSupport.tap(login.findViewById(R.id.protocolLayout));
        Intent agreement = TestSupport.nextStarted(login);
        assertEquals(ProtrcolActivity.class.getName(), agreement.getComponent().getClassName());
        // The title extra is compared with the exact string the screen sends.
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertEquals("http://protocol.example/newpro.html", agreement.getStringExtra("url"));
    }
}
