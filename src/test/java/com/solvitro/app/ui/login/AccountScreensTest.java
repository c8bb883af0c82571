/*
 * Exercises the account screens end to end against the runner's server, which issues picture
 * captchas and SMS codes that the tests read back through AppTestRunner.SERVER. The helpers build
 * on each other: openCaptcha types a phone and taps get-code, sendCaptcha submits the dialog, and
 * typeSmsCode chains both and fills the code field. post talks to the server directly over OkHttp,
 * so outcomes such as a changed password or a dead token are checked outside the app. The tap
 * guard, OkGo's token header and any canned replies outlive a test, so each is reset around every
 * test.
 */
package com.solvitro.app.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.SeetingActivity;
import com.solvitro.app.ui.activity.login.FastLoginActivity;
import com.solvitro.app.ui.activity.login.ForgetPwdActivity;
import com.solvitro.app.ui.activity.login.ModifyPwdActivity;
import com.solvitro.app.ui.activity.login.RegisterActivity;
import com.solvitro.app.ui.activity.login.SetPwdActivity;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.UIUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration, forgotten password, SMS login (captcha dialog, SMS code with countdown, then the request);
 * settings with logout, modify and set password.
 */
@RunWith(AppTestRunner.class)
public class AccountScreensTest {
    /** The tap guard's last tap and OkGo's token header outlive a test: start each as a fresh process does. */
    @Before
    @After
    public void freshStart() {
        // Without this reset, an early tap in a test could fall too close to the previous test's
        // last tap and be dropped.
        TestSupport.resetTapGuard();
        // An empty token stands for logged out, so a header left over from a login test cannot
        // carry a session into the next test.
        OkGo.getInstance().getCommonHeaders().put("token", "");
    }

    /**
     * Use only after a step expected to navigate: nextStarted gives null when nothing started, and
     * this then throws a NullPointerException.
     */
    private static String started(Activity activity) {
        return TestSupport.nextStarted(activity).getComponent().getClassName();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Taps a button a moment after any earlier tap and waits for the answer. */
    private static void tap(Activity screen, int button) {
        // Advancing the main looper one second first keeps successive taps apart, so the tap guard
        // does not treat them as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.tap(screen.findViewById(button));
        TestSupport.awaitNetwork();
    }

    /** Types the phone and taps "get code": the captcha dialog opens with the server's picture. */
    private static Dialog openCaptcha(Activity screen, String phone) {
        type(screen, R.id.dynamicPhoneET, phone);
        tap(screen, R.id.getCodeTV);
        // The latest dialog is taken to be the captcha one; if the tap opened a different dialog,
        // the checks below fail.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.securityCodeIV)).getDrawable());
        return dialog;
    }

    private static void sendCaptcha(Dialog dialog, String captcha) {
        ((EditText) dialog.findViewById(R.id.view_captcha_input)).setText(captcha);
        TestSupport.tap(dialog.findViewById(R.id.view_captcha_commit));
        TestSupport.awaitNetwork();
    }

    /** The code drawn in the picture the dialog shows. */
    private static String shownCaptcha() {
        // Looks up the answer by the key of the captcha issued last, so it matches only the most
        // recently fetched picture.
        return AppTestRunner.SERVER.captchaCode(AppTestRunner.SERVER.lastCaptchaKey());
    }

    /** Gets an SMS code for the phone through the dialog and types it into the screen's code field. */
    private static void typeSmsCode(Activity screen, String phone) {
        // The SMS code exists only after the right captcha is accepted, so it is read from the
        // server after sendCaptcha returns.
        sendCaptcha(openCaptcha(screen, phone), shownCaptcha());
        type(screen, R.id.verificationCodeET, AppTestRunner.SERVER.lastSmsCode(phone));
    }

    /** The HTTP status the server answers to a form post. */
    private static int post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Fields must come as name, value pairs: for example, post(path, "phone", "1", "type",
        // "pwd") adds two form fields.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // A fresh OkHttpClient bypasses OkGo, so the app's token header is not sent and only the
        // given fields reach the server.
        Request request = new Request.Builder().url("http://127.0.0.1:" + AppTestRunner.SERVER.port() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }

    private static boolean passwordWorks(String phone, String password) throws IOException {
        // Only a 200 counts as a working password; any other status, such as a refused login,
        // gives false.
        return post("/api/user/login", "phone", phone, "password", password, "type", "pwd") == 200;
    }

    @Test
    public void registrationWithCaptchaAndSmsCode() throws IOException {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.dynamicPwdET, "abc123");
        Dialog dialog = openCaptcha(register, "9091101");
        // The right captcha closes the dialog and starts a 60 second countdown that disables the
        // get-code button, as the checks below show.
        sendCaptcha(dialog, shownCaptcha());
        TextView getCode = register.findViewById(R.id.getCodeTV);
        assertFalse(dialog.isShowing());
        assertFalse(getCode.isEnabled());
        assertEquals("60 (s)", getCode.getText().toString());

        type(register, R.id.verificationCodeET, AppTestRunner.SERVER.lastSmsCode("9091101"));
        tap(register, R.id.confirmRegistTV);
        // The password is checked on the server with a direct login, so the assertion proves it
        // was stored at registration and not only kept by the app.
        assertTrue(passwordWorks("9091101", "abc123"));
        assertFalse(UIUtils.getUserToken(register).isEmpty());
        assertEquals("9091101", FileUtil.getUserInfo(register).phone);
        assertEquals(MainActivity.class.getName(), started(register));

        // Idling the full 60 seconds runs the countdown out, after which the button is enabled
        // again and shows its default label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals(register.getString(R.string.huoquyanzhengma), getCode.getText().toString());
    }

    @Test
    public void registrationRefusesEmptyFormWrongCaptchaAndWrongSmsCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register, R.id.confirmRegistTV);
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());

        type(register, R.id.dynamicPwdET, "abc123");
        Dialog dialog = openCaptcha(register, "9091102");
        // A wrong captcha keeps the dialog open and leaves the button enabled, so no countdown
        // starts.
        sendCaptcha(dialog, "x");
        assertEquals("Wrong picture code", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(register.findViewById(R.id.getCodeTV).isEnabled());
        String firstKey = AppTestRunner.SERVER.lastCaptchaKey();
        // Tapping the picture fetches a new captcha; the changed key proves a fresh one was
        // issued, so shownCaptcha then reads the new answer.
        TestSupport.tap(dialog.findViewById(R.id.securityCodeIV));
        TestSupport.awaitNetwork();
        assertNotEquals(firstKey, AppTestRunner.SERVER.lastCaptchaKey());

        sendCaptcha(dialog, shownCaptcha());
        type(register, R.id.verificationCodeET, "wrong");
        tap(register, R.id.confirmRegistTV);
        assertEquals("Wrong or expired SMS code", ShadowToast.getTextOfLatestToast());
        // A wrong SMS code must leave the phone unregistered on the server and the screen where it
        // is.
        assertFalse(AppTestRunner.SERVER.isRegistered("9091102"));
        assertNull(TestSupport.nextStarted(register));
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws IOException {
        // The account is set up with password 123456 so that the reset has an old password to
        // replace.
        AppTestRunner.SERVER.signIn("9091201", "123456");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        typeSmsCode(forget, "9091201");
        type(forget, R.id.newPwdET, "newpass1");
        type(forget, R.id.confirmPwdET, "newpass2");
        tap(forget, R.id.confirmModiftTV);
        // Mismatched entries are refused with a toast, and the screen stays open for a retry.
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());

        type(forget, R.id.confirmPwdET, "newpass1"); // the same SMS code still holds after a password typo
        tap(forget, R.id.confirmModiftTV);
        // Finishing the screen is the success signal; the direct login then proves the new
        // password replaced the old one.
        assertTrue(forget.isFinishing());
        assertTrue(passwordWorks("9091201", "newpass1"));
    }

    @Test
    public void smsLoginKeepsSessionAndOpensMain() {
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        typeSmsCode(fast, "9091301");
        tap(fast, R.id.commitLogin);

        assertEquals("Berhasil masuk", ShadowToast.getTextOfLatestToast());
        // SMS login on a phone the server did not know registers it, as this check shows.
        assertTrue(AppTestRunner.SERVER.isRegistered("9091301"));
        String token = UIUtils.getUserToken(fast);
        assertFalse(token.isEmpty());
        // The token kept in preferences must also be set as OkGo's common header, so that later
        // app requests carry the session.
        assertEquals(token, OkGo.getInstance().getCommonHeaders().get("token"));
        assertEquals("9091301", FileUtil.getUserInfo(fast).phone);
        assertEquals(MainActivity.class.getName(), started(fast));
        assertTrue(fast.isFinishing());
    }

    @Test
    public void wrongSmsCodeShowsMessageAndQuickLoginDialog() {
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        sendCaptcha(openCaptcha(fast, "9091302"), shownCaptcha());
        type(fast, R.id.verificationCodeET, "wrong");
        tap(fast, R.id.commitLogin);

        assertEquals("Wrong or expired SMS code", ShadowToast.getTextOfLatestToast());
        assertEquals("", UIUtils.getUserToken(fast));
        Dialog quick = ShadowDialog.getLatestDialog();
        assertTrue(quick.isShowing());
        TestSupport.tap(quick.findViewById(R.id.view_quick_login_btn));
        assertTrue(fast.isFinishing());
    }

    @Test
    public void logoutEndsSession() throws IOException {
        // logIn returns the session token, which is kept here so the server can be asked after
        // logout whether it still works.
        String token = TestSupport.logIn("9091401");
        SeetingActivity settings = Robolectric.buildActivity(SeetingActivity.class).setup().get();
        View passwordRow = settings.findViewById(R.id.mLoginModifyPwdLL);
        assertEquals(View.VISIBLE, passwordRow.getVisibility());
        TestSupport.tap(passwordRow);
        assertEquals(ModifyPwdActivity.class.getName(), started(settings));

        // The one-second gap from the tap helper separates this from the earlier row tap, and the
        // logout reply is waited for before the checks.
        tap(settings, R.id.exitTV);
        assertEquals("Berhasil keluar", ShadowToast.getTextOfLatestToast());
        assertEquals("", UIUtils.getUserToken(settings));
        assertNull(FileUtil.getUserInfo(settings));
        boolean broadcast = false;
        // One broadcast with the logout action among all those sent so far is enough.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcast |= "com.yhm.logout".equals(sent.getAction());
        }
        assertTrue(broadcast);
        assertTrue(settings.isFinishing());
        // A 401 for the old token shows the server ended the session, not only the app forgetting
        // it.
        assertEquals(401, post("/api/user/messages", "token", token));
    }

    @After
    public void answerAgain() {
        TestSupport.answerAgain();
    }

    @Test
    public void unreadableLogoutReplyKeepsTheSession() {
        TestSupport.logIn("9091404");
        // A non-JSON 400 reply to logout must leave the stored token in place and the settings
        // screen open.
        TestSupport.answer("/api/user/logout", 400, "<html>Bad gateway</html>");
        SeetingActivity settings = Robolectric.buildActivity(SeetingActivity.class).setup().get();
        tap(settings, R.id.exitTV);
        assertFalse(UIUtils.getUserToken(settings).isEmpty());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void facebookLoginHidesPasswordRow() {
        // The login type is saved before the activity is built, so it is already in preferences
        // when settings opens.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "whatlogin", "facebook");
        SeetingActivity settings = Robolectric.buildActivity(SeetingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.mLoginModifyPwdLL).getVisibility());
    }

    @Test
    public void modifyPasswordNeedsTheCurrentOne() throws IOException {
        TestSupport.logIn("9091402");
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        assertTrue(TestSupport.visibleTexts(modify.getWindow().getDecorView()).contains("Ubah kata sandi"));
        type(modify, R.id.oldPwdET, "wrong1");
        type(modify, R.id.newPwdET, "newpass1");
        type(modify, R.id.confirmPwdET, "newpass1");
        tap(modify, R.id.confirmModiftTV);
        assertEquals("The current password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        type(modify, R.id.oldPwdET, "123456");
        tap(modify, R.id.confirmModiftTV);
        assertTrue(modify.isFinishing());
        assertTrue(passwordWorks("9091402", "newpass1"));
    }

    @Test
    public void setPasswordRefusesEmptyThenOpensMain() throws IOException {
        TestSupport.logIn("9091403");
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        tap(set, R.id.confirmModiftTV);
        assertEquals("The password needs at least 6 characters", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());

        type(set, R.id.newPwdET, "setpass1");
        type(set, R.id.confirmPwdET, "setpass1");
        tap(set, R.id.confirmModiftTV);
        assertEquals(MainActivity.class.getName(), started(set));
        assertTrue(set.isFinishing());
        assertTrue(passwordWorks("9091403", "setpass1"));
    }
}
