package com.solvitro.app.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import com.solvitro.app.ui.activity.login.JuneLoginActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: the login gateway (GATE_WAY) from a login-gated tap, in MainActivity and in JuneMessageActivity. */
@RunWith(AppTestRunner.class)
public class LoginGatewayTest {

    /** The tap guard's last tap and OkGo's token header outlive a test: start each as a fresh process does. */
    @Before
    @After
    public void freshStart() throws ReflectiveOperationException {
        Field last = CommonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
        OkGo.getInstance().getCommonHeaders().put("token", "");
        AppTestRunner.SERVER.setGateWay("native");
    }

    /** Opens the Me tab logged out and taps the avatar, which asks for the permissions and then the gateway. */
    private static MainActivity tapAvatarLoggedOut() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("whichShow", GlobalParams.PERSONAL_FRAGMENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.awaitNetwork();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.personal_img).performClick();
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE)));
        TestSupport.allowPermissions(main);
        TestSupport.awaitNetwork();
        return main;
    }

    /** A logged-out message list: the server refuses it and the screen offers to log in again. */
    private static JuneMessageActivity tapLogInOnExpiredMessages(String where) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JuneMessageActivity.class).putExtra("where", where);
        JuneMessageActivity messages = Robolectric.buildActivity(JuneMessageActivity.class, intent).setup().get();
        TestSupport.awaitNetwork();
        View content = messages.findViewById(android.R.id.content);
        assertTrue(TestSupport.visibleTexts(content).contains(messages.getString(R.string.overlogin)));
        findText(content, messages.getString(R.string.gologin)).performClick();
        TestSupport.awaitNetwork();
        return messages;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Goes through the Account Kit screen the activity started with the phone number and hands its result back. */
    private static void signInWithAccountKit(Activity from, String phone) {
        ShadowActivity.IntentForResult kit = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(AccountKitActivity.class.getName(), kit.intent.getComponent().getClassName());
        AccountKitActivity screen = Robolectric.buildActivity(AccountKitActivity.class, kit.intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(phone);
        form.getChildAt(2).performClick();
        shadowOf(from).receiveResult(kit.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestSupport.awaitNetwork();
    }

    @Test
    public void nativeGatewayOpensPasswordLogin() {
        MainActivity main = tapAvatarLoggedOut();
        Intent login = TestSupport.nextStarted(main);
        assertEquals(JuneLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", login.getStringExtra("where"));
        assertEquals("native", SharedPreferencesUtils.getString(main, "whatlogin", ""));

        JuneMessageActivity messages = tapLogInOnExpiredMessages(null);
        assertEquals(JuneLoginActivity.class.getName(), TestSupport.nextStarted(messages).getComponent().getClassName());
        assertTrue(messages.isFinishing());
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
        assertEquals(token, OkGo.getInstance().getCommonHeaders().get("token"));
        assertEquals("9090901", FileUtil.getUserInfo(main).phone);
        assertEquals("facebook", SharedPreferencesUtils.getString(main, "whatlogin", ""));
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void facebookLoginFromExpiredPushMessagesReloadsThem() {
        AppTestRunner.SERVER.setGateWay("facebook");
        JuneMessageActivity messages = tapLogInOnExpiredMessages("text");
        signInWithAccountKit(messages, "9090902");

        assertEquals("9090902", FileUtil.getUserInfo(messages).phone);
        assertEquals(3, ((ListView) messages.findViewById(R.id.commentLV)).getAdapter().getCount());
        assertFalse(messages.isFinishing());
    }
}
