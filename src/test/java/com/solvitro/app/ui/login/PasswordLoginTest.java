package com.solvitro.app.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.JuneMessageActivity;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.ui.activity.login.FastLoginActivity;
import com.solvitro.app.ui.activity.login.ForgetPwdActivity;
import com.solvitro.app.ui.activity.login.JuneLoginActivity;
import com.solvitro.app.ui.activity.login.RegisterActivity;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.webview.ProtrcolActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: password login on JuneLoginActivity (NATIVE_LOGIN type=pwd), its routing, PWD_ERR dialog and links. */
@RunWith(AppTestRunner.class)
public class PasswordLoginTest {

    /** The tap guard's last tap and OkGo's token header outlive a test: start each as a fresh process does. */
    @Before
    @After
    public void freshStart() throws ReflectiveOperationException {
        Field last = CommonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
        OkGo.getInstance().getCommonHeaders().put("token", "");
    }

    private static JuneLoginActivity open(String where, String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JuneLoginActivity.class);
        intent.putExtra("productID", productId);
        intent.putExtra("where", where);
        return Robolectric.buildActivity(JuneLoginActivity.class, intent).setup().get();
    }

    /** Types the phone and password and taps login as a user does, a moment after any earlier tap. */
    private static void logIn(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phoneInputET)).setText(phone);
        ((EditText) login.findViewById(R.id.pwdInputET)).setText(password);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.findViewById(R.id.commitLogin).performClick();
        TestSupport.awaitNetwork();
    }

    @Test
    public void passwordLoginKeepsSessionAndOpensMain() {
        AppTestRunner.SERVER.signIn("9091001", "123456");
        JuneLoginActivity login = open("", "");
        logIn(login, "9091001", "123456");

        assertEquals("Berhasil masuk", ShadowToast.getTextOfLatestToast());
        String token = UIUtils.getUserToken(login);
        assertFalse(token.isEmpty());
        assertEquals("9091001", FileUtil.getUserInfo(login).phone);
        assertEquals(token, OkGo.getInstance().getCommonHeaders().get("token"));
        boolean broadcast = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcast |= "com.solvitro.app.login.activity.finished".equals(sent.getAction());
        }
        assertTrue(broadcast);
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRoutesByWhere() {
        AppTestRunner.SERVER.signIn("9091002", "123456");
        JuneLoginActivity fromAd = open("ad", "3");
        logIn(fromAd, "9091002", "123456");
        Intent detail = TestSupport.nextStarted(fromAd);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("productId"));
        assertEquals("bannerdetail", detail.getStringExtra("loanposition"));

        JuneLoginActivity fromPush = open("text", "");
        logIn(fromPush, "9091002", "123456");
        assertEquals(JuneMessageActivity.class.getName(), TestSupport.nextStarted(fromPush).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOffersSmsLogin() {
        AppTestRunner.SERVER.signIn("9091003", "123456");
        JuneLoginActivity login = open("", "");
        logIn(login, "9091003", "654321");

        assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", UIUtils.getUserToken(login));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.view_quick_login_btn).performClick();
        assertEquals(FastLoginActivity.class.getName(), TestSupport.nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyOrUnknownPhoneShowsServerMessageOnly() {
        JuneLoginActivity login = open("", "");
        logIn(login, "", "");
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        logIn(login, "9091004", "123456");
        assertEquals("This phone number is not registered", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(TestSupport.nextStarted(login));
    }

    @Test
    public void linksOpenAgreementRegisterAndForgotPassword() {
        JuneLoginActivity login = open("", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.findViewById(R.id.protocolLayout).performClick();
        Intent agreement = TestSupport.nextStarted(login);
        assertEquals(ProtrcolActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertEquals("http://protocol.example/newpro.html", agreement.getStringExtra("url"));
        login.findViewById(R.id.registTV).performClick();
        assertEquals(RegisterActivity.class.getName(), TestSupport.nextStarted(login).getComponent().getClassName());
        login.findViewById(R.id.forgetTV).performClick();
        assertEquals(ForgetPwdActivity.class.getName(), TestSupport.nextStarted(login).getComponent().getClassName());
    }
}
