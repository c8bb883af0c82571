/*
 * Builds the settings screen, which offers a change-password row and a logout action. The base
 * activity's hooks set it up: the layout id, then initView for views and navbar, initData for the
 * title, and initListener for the click handlers. The click handlers use views that initView
 * assigns, so initView has to run first. Logout is a POST whose callback either clears the stored
 * session and closes the screen, or shows an error message.
 */
package com.solvitro.app.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.ui.activity.login.ModifyPwdActivity;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.PhoneUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * SeetingActivity
 */
public class SeetingActivity extends BaseActivity {
    /**
     * Page name passed to the base class through setPageName in initView.
     */
    private static final String PAGENAME = "设置界面";
    private static final String TAG = SeetingActivity.class.getSimpleName();
    private LinearLayout mLoginModifyPwdLL;
    private TextView exitTV;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_june_set_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only the left navbar button is shown, and its click finishes the activity through
        // leftButtonClicked.
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_yellow);
        setTitleColorForNavbar(Color.WHITE);
        setTitleBarBackground(R.color.homecolor);
        mLoginModifyPwdLL = getViewById(R.id.mLoginModifyPwdLL);
        exitTV = getViewById(R.id.exitTV);
        // The row's visibility is set once here from stored preferences, so a later change to the
        // login source is not reflected until the screen is recreated.
        checkUserLoginBy(savedInstanceState);
    }

    private void checkUserLoginBy(Bundle savedInstanceState) {
        // The default "" covers a missing key, so a user with no recorded login source falls into
        // the else branch and sees the password row.
        String where = SharedPreferencesUtils.getParam(this, "whatlogin", "").toString();
        if ("facebook".equals(where)) {
            mLoginModifyPwdLL.setVisibility(View.GONE);
        } else {
            mLoginModifyPwdLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar(UIUtils.getString(R.string.shezhi));
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // The base handler runs first, then the screen closes.
        finish();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mLoginModifyPwdLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMe = new Intent(SeetingActivity.this, ModifyPwdActivity.class);
                startActivity(intentMe);
                // The analytics event is sent after startActivity queues the password screen, so
                // it fires on every tap of the row.
                uTrackUS();
            }
        });
        exitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutApp();
            }
        });

    }

    //添加快捷方式到桌面
    private void creatShortCut() {

        Intent intent = new Intent();
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        //不允许重复创建
        intent.putExtra("duplicate", false);
        //设置要执行的操作
        Intent doWhatIntent = new Intent();
        doWhatIntent.setAction("aaa.bbb.ccc");
        //设置快捷方式的图标
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                BitmapFactory.decodeResource(getResources(), R.drawable.wx_pay_icon));
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "我的快捷方式");

        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, doWhatIntent);
        sendBroadcast(intent);
    }

    //友盟统计
    private void uTrackUS() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The phone field is added only when a user token exists; the device id on the next line
        // is always sent, so a logged-out tap still reports one entry.
        if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
            map.put("点击用户", FileUtil.getUserInfo(this).phone + "");
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(this, "xiugaimima", map);
    }

    private void logoutApp() {
        // Both onSuccess and onError dismiss this loading indicator, so it never stays up after
        // the request completes.
        showLoading(UIUtils.getString(R.string.zhuxiaozhong));
        HashMap<String, String> params = new HashMap<>();
        loadData("POST", ConstantValue.EXIT_URL, CacheMode.NO_CACHE, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissLoading();
                System.out.println(response.code() + "退出结果：" + response.body());

                // Only HTTP 200 counts as a finished logout. Any other code that still reaches
                // onSuccess is parsed as an error body, its errorMsg (if it parses) is shown, and
                // the stored session stays in place.
                if (200 == response.code()) {
                    showToast(UIUtils.getString(R.string.loginoutsuccess));
                    // Clears the local user data first, then broadcasts the logout action and
                    // removes the token and UserInfo preferences, so listeners react before this
                    // screen unregisters its receiver and finishes.
                    FileUtil.Logout(SeetingActivity.this);
                    Intent intent = new Intent();
                    intent.setAction("com.yhm.logout");
                    sendBroadcast(intent);
                    SharedPreferencesUtils.delete(SeetingActivity.this, "token");
                    SharedPreferencesUtils.delete(SeetingActivity.this, "UserInfo");
                    unRegisterBroadcastReceiver(SeetingActivity.this);
                    finish();
                } else {
                    // When the body does not parse, json2bean is expected to return null, and the
                    // null check then skips the toast, so the user sees nothing.
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport or server failures show a generic logout-failed message and leave the
                // session intact, so the user can retry.
                dismissLoading();
                showToast(UIUtils.getString(R.string.loginoutfail));
            }
        });
    }
}
