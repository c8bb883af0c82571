package com.solvitro.app.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.SeetingActivity;
import com.solvitro.app.ui.activity.login.ModifyPwdActivity;
import com.solvitro.app.ui.activity.login.SetPwdActivity;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.UIUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: SeetingActivity (password row, logout), ModifyPwdActivity (MODIFYPWD) and SetPwdActivity (SETPWD). */
@RunWith(AppTestRunner.class)
public class SettingsTest {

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

    /** The HTTP status the server answers to a form post. */
    private static int post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url("http://127.0.0.1:" + AppTestRunner.SERVER.port() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }

    private static boolean passwordWorks(String phone, String password) throws IOException {
        return post("/api/user/login", "phone", phone, "password", password, "type", "pwd") == 200;
    }

    @Test
    public void logoutEndsSession() throws IOException {
        String token = TestSupport.logIn("9091401");
        SeetingActivity settings = Robolectric.buildActivity(SeetingActivity.class).setup().get();
        View passwordRow = settings.findViewById(R.id.mLoginModifyPwdLL);
        assertEquals(View.VISIBLE, passwordRow.getVisibility());
        passwordRow.performClick();
        assertEquals(ModifyPwdActivity.class.getName(), TestSupport.nextStarted(settings).getComponent().getClassName());

        tap(settings, R.id.exitTV);
        assertEquals("Berhasil keluar", ShadowToast.getTextOfLatestToast());
        assertEquals("", UIUtils.getUserToken(settings));
        assertNull(FileUtil.getUserInfo(settings));
        boolean broadcast = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcast |= "com.yhm.logout".equals(sent.getAction());
        }
        assertTrue(broadcast);
        assertTrue(settings.isFinishing());
        assertEquals(401, post("/api/user/messages", "token", token));
    }

    @Test
    public void facebookLoginHidesPasswordRow() {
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
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(set).getComponent().getClassName());
        assertTrue(set.isFinishing());
        assertTrue(passwordWorks("9091403", "setpass1"));
    }
}
