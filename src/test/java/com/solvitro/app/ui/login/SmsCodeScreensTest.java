package com.solvitro.app.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.login.FastLoginActivity;
import com.solvitro.app.ui.activity.login.ForgetPwdActivity;
import com.solvitro.app.ui.activity.login.RegisterActivity;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.UIUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 registration, J12 forgotten password, J13 SMS login: captcha dialog, SMS code with countdown, then the request. */
@RunWith(AppTestRunner.class)
public class SmsCodeScreensTest {

    /** The tap guard's last tap and OkGo's token header outlive a test: start each as a fresh process does. */
    @Before
    @After
    public void freshStart() throws ReflectiveOperationException {
        Field last = CommonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
        OkGo.getInstance().getCommonHeaders().put("token", "");
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Taps a button a moment after any earlier tap and waits for the answer. */
    private static void tap(Activity screen, int button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(button).performClick();
        TestSupport.awaitNetwork();
    }

    /** Types the phone and taps "get code": the captcha dialog opens with the server's picture. */
    private static Dialog openCaptcha(Activity screen, String phone) {
        type(screen, R.id.dynamicPhoneET, phone);
        tap(screen, R.id.getCodeTV);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.securityCodeIV)).getDrawable());
        return dialog;
    }

    private static void sendCaptcha(Dialog dialog, String captcha) {
        ((EditText) dialog.findViewById(R.id.view_captcha_input)).setText(captcha);
        dialog.findViewById(R.id.view_captcha_commit).performClick();
        TestSupport.awaitNetwork();
    }

    /** The code drawn in the picture the dialog shows. */
    private static String shownCaptcha() {
        return AppTestRunner.SERVER.captchaCode(AppTestRunner.SERVER.lastCaptchaKey());
    }

    /** Gets an SMS code for the phone through the dialog and types it into the screen's code field. */
    private static void typeSmsCode(Activity screen, String phone) {
        sendCaptcha(openCaptcha(screen, phone), shownCaptcha());
        type(screen, R.id.verificationCodeET, AppTestRunner.SERVER.lastSmsCode(phone));
    }

    /** Whether the server takes this password for the phone now. */
    private static boolean passwordWorks(String phone, String password) throws IOException {
        Request login = new Request.Builder().url("http://127.0.0.1:" + AppTestRunner.SERVER.port() + "/api/user/login")
                .post(new FormBody.Builder().add("phone", phone).add("password", password).add("type", "pwd").build()).build();
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            return response.code() == 200;
        }
    }

    @Test
    public void registrationWithCaptchaAndSmsCode() throws IOException {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.dynamicPwdET, "abc123");
        Dialog dialog = openCaptcha(register, "9091101");
        sendCaptcha(dialog, shownCaptcha());
        TextView getCode = register.findViewById(R.id.getCodeTV);
        assertFalse(dialog.isShowing());
        assertFalse(getCode.isEnabled());
        assertEquals("60 (s)", getCode.getText().toString());

        type(register, R.id.verificationCodeET, AppTestRunner.SERVER.lastSmsCode("9091101"));
        tap(register, R.id.confirmRegistTV);
        assertTrue(passwordWorks("9091101", "abc123"));
        assertFalse(UIUtils.getUserToken(register).isEmpty());
        assertEquals("9091101", FileUtil.getUserInfo(register).phone);
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(register).getComponent().getClassName());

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
        sendCaptcha(dialog, "x");
        assertEquals("Wrong picture code", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(register.findViewById(R.id.getCodeTV).isEnabled());
        String firstKey = AppTestRunner.SERVER.lastCaptchaKey();
        dialog.findViewById(R.id.securityCodeIV).performClick();
        TestSupport.awaitNetwork();
        assertNotEquals(firstKey, AppTestRunner.SERVER.lastCaptchaKey());

        sendCaptcha(dialog, shownCaptcha());
        type(register, R.id.verificationCodeET, "wrong");
        tap(register, R.id.confirmRegistTV);
        assertEquals("Wrong or expired SMS code", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestRunner.SERVER.isRegistered("9091102"));
        assertNull(TestSupport.nextStarted(register));
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws IOException {
        AppTestRunner.SERVER.signIn("9091201", "123456");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        typeSmsCode(forget, "9091201");
        type(forget, R.id.newPwdET, "newpass1");
        type(forget, R.id.confirmPwdET, "newpass2");
        tap(forget, R.id.confirmModiftTV);
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        typeSmsCode(forget, "9091201");
        type(forget, R.id.confirmPwdET, "newpass1");
        tap(forget, R.id.confirmModiftTV);
        assertTrue(forget.isFinishing());
        assertTrue(passwordWorks("9091201", "newpass1"));
    }

    @Test
    public void smsLoginKeepsSessionAndOpensMain() {
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        typeSmsCode(fast, "9091301");
        tap(fast, R.id.commitLogin);

        assertEquals("Berhasil masuk", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestRunner.SERVER.isRegistered("9091301"));
        String token = UIUtils.getUserToken(fast);
        assertFalse(token.isEmpty());
        assertEquals(token, OkGo.getInstance().getCommonHeaders().get("token"));
        assertEquals("9091301", FileUtil.getUserInfo(fast).phone);
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(fast).getComponent().getClassName());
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
        quick.findViewById(R.id.view_quick_login_btn).performClick();
        assertTrue(fast.isFinishing());
    }
}
