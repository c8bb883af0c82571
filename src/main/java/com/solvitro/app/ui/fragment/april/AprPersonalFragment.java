/*
 * Drives the personal-centre tab, switching between a logged-in header and a login prompt
 * according to whether UIUtils returns a stored user token. Once logged in, the tab shows the
 * saved phone number and a message red dot read from the "mHaveMessage" preference. A broadcast
 * receiver registered in initView and unregistered in onDestroy refreshes the header on login,
 * logout and login-finished actions; onResume and onHiddenChanged refresh it too. Taps open login,
 * settings, messages, browsing history or the verification screen, and several of them also send
 * Umeng analytics events tagged with the user's phone and the device ID. The message and history
 * screens are opened for a result so onActivityResult can update the dot or switch the main tab.
 */
package com.solvitro.app.ui.fragment.april;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.GlobalParams;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.ui.activity.AuthInfoActivity;
import com.solvitro.app.ui.activity.JuneMessageActivity;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.ScanRecordActivity;
import com.solvitro.app.ui.activity.SeetingActivity;
import com.solvitro.app.ui.activity.login.JuneLoginActivity;
import com.solvitro.app.ui.fragment.BaseFragment;
import com.solvitro.app.utils.DateUtils;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.PhoneUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.view.alertview.AlertView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AprPersonalFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = AprPersonalFragment.class.getSimpleName();
    private static final String PAGENAME = "个人中心";
    private RelativeLayout loginRL;
    private RelativeLayout needLoginRL;
    private LinearLayout loginLL;
    private LinearLayout noLoginLL;
    private ImageView userLogoBG;
    private ImageView userLogo;
    private TextView userNameTV;
    private ImageView setIV;
    private ImageView messageIV;
    private LinearLayout mLoginMessageLL;// 消息中心
    private LinearLayout mLoginScanRecordLL;// 浏览记录

    private LinearLayout mLoginIdentifyLL;// 身份认证
    private LinearLayout mLoginBankLL;// 银行卡认证
    private LinearLayout mLoginBasicLL;// 基础信息认证
    private LinearLayout mLoginWorkLL;// 工作信息认证
    private LinearLayout mLoginContactLL;// 紧急联系人认证
    private LinearLayout mLoginPhoneLL;// 现金贷认证
    private LinearLayout mLoginZhiMaLL;// 芝麻认证

    private ImageView mIdentifyIV;
    private ImageView mBankIV;
    private ImageView mBasicIV;
    private ImageView mWorkIV;
    private ImageView mContactIV;
    private ImageView mPhoneIV;
    private ImageView mZhiMaIV;
    private LazyCardEntityResponse.AuthStatus authStatus;
    private AlertView mExitAlertView;

    private BroadcastReceiver mReceiver;
    /**
     * Request code for the message screen; a result of 80130 for it clears the red dot.
     */
    private int REQUSETCODE = 8023;
    /**
     * Request code for the browsing-history screen; a result of 80131 for it switches MainActivity
     * to the supermarket tab.
     */
    private int SCANREQUSETCODE = 8013;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_apr_personal_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        loginRL = getViewById(R.id.loginRL);
        needLoginRL = getViewById(R.id.needLoginRL);
        loginLL = getViewById(R.id.loginLL);
        noLoginLL = getViewById(R.id.noLoginLL);

        setIV = getViewById(R.id.setIV);
        messageIV = getViewById(R.id.messageIV);
        mLoginMessageLL = getViewById(R.id.mLoginMessageLL);
        mLoginScanRecordLL = getViewById(R.id.mLoginScanRecordLL);

        mLoginIdentifyLL = getViewById(R.id.mLoginIdentifyLL);
        mLoginBankLL = getViewById(R.id.mLoginBankLL);
        mLoginBasicLL = getViewById(R.id.mLoginBasicLL);
        mLoginWorkLL = getViewById(R.id.mLoginWorkLL);
        mLoginContactLL = getViewById(R.id.mLoginContactLL);
        mLoginPhoneLL = getViewById(R.id.mLoginPhoneLL);
        mLoginZhiMaLL = getViewById(R.id.mLoginZhiMaLL);

        mIdentifyIV = getViewById(R.id.mIdentifyIV);
        mBankIV = getViewById(R.id.mBankIV);
        mBasicIV = getViewById(R.id.mBasicIV);
        mWorkIV = getViewById(R.id.mWorkIV);
        mContactIV = getViewById(R.id.mContactIV);
        mPhoneIV = getViewById(R.id.mPhoneIV);
        mZhiMaIV = getViewById(R.id.mZhiMaIV);
        noLoginLL = getViewById(R.id.noLoginLL);
        // Registering here means login and logout broadcasts are caught while this fragment
        // exists, including while it is hidden.
        initReceiver();
        userLogoBG = getViewById(R.id.userLogoBG);
        userLogo = getViewById(R.id.userLogo);
        userNameTV = getViewById(R.id.userNameTV);
        // Must run after userNameTV and the other header views are looked up, because the
        // logged-in branch calls setUserInfo, which writes to userNameTV.
        whichHeadShouldShow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 18 with result 19 re-reads the stored message flag rather than forcing the dot
        // on or off.
        if (requestCode == 18 && resultCode == 19) {
            updateMessageRedDot();
        }
        if (requestCode == REQUSETCODE && resultCode == 80130) {
            System.out.println("失去红点0");
            // Clearing the preference as well as hiding the view keeps later updateMessageRedDot
            // calls from showing the dot again.
            SharedPreferencesUtils.saveboolean(activity, "mHaveMessage", false);
            messageIV.setVisibility(View.GONE);
        }
        if (requestCode==SCANREQUSETCODE&&resultCode==80131){
            ((MainActivity)getActivity()).main_radio.check(R.id.rb_supermarket);
        }
    }
    /**
     * Shows the red dot only when the "mHaveMessage" preference is true, and a missing value
     * counts as false.
     */
    public void updateMessageRedDot() {
        if (SharedPreferencesUtils.getboolean(activity, "mHaveMessage", false)) {
            messageIV.setVisibility(View.VISIBLE);
        } else {
            messageIV.setVisibility(View.GONE);
        }
    }

    private void initReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    // All three actions lead to the same refresh, which re-checks the token and
                    // shows either the login prompt or the user header.
                    case "com.yhm.login":
                    case "com.yhm.logout":
                    case "com.solvitro.app.login.activity.finished":
                        whichHeadShouldShow();
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yhm.login");
        filter.addAction("com.yhm.logout");
        filter.addAction("com.solvitro.app.login.activity.finished");
        activity.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The header is refreshed only when the fragment becomes visible, but user info and the
        // red dot are refreshed on any hide or show while a token exists.
        if (!hidden) {
            whichHeadShouldShow();
        }
        if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
            setUserInfo();
            updateMessageRedDot();

        }
    }

    private void whichHeadShouldShow() {
        // An empty token shows the login prompt; a stored token shows the user header, the red dot
        // state and the phone number.
        if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
            loginLL.setVisibility(View.GONE);
            noLoginLL.setVisibility(View.VISIBLE);
        } else {
            getAuthStatus();
            loginLL.setVisibility(View.VISIBLE);
            noLoginLL.setVisibility(View.GONE);
            updateMessageRedDot();
            setUserInfo();
        }
    }

    private void getAuthStatus() {
    }

    //设置用户信息
    private void setUserInfo() {
        // If no user info is saved the name text is left unchanged; if the phone is empty it shows
        // "未知用户".
        if (FileUtil.getUserInfo(activity) != null) {
            userNameTV.setText(StringUtils.isEmpty(FileUtil.getUserInfo(activity).phone) ? "未知用户" : FileUtil.getUserInfo(activity).phone);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming re-reads user info and the message flag, so changes made on other screens
        // appear when the user returns.
        setUserInfo();
        updateMessageRedDot();
        getAuthStatus();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        noLoginLL.setOnClickListener(this);
        needLoginRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户点击次数统计
                HashMap<String, String> map = new HashMap<>();
                // The phone is added only when logged in; the click time and device ID are always
                // sent with the "wodetab" event.
                if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                    map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
                }
                map.put("点击时间", DateUtils.getStringDate());
                System.out.print("当前时间：" + DateUtils.getStringDate());
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(activity, "wodetab", map);
                Intent mIntent = new Intent(activity, JuneLoginActivity.class);
                // "whichShow" tells the login screen that it was opened from the personal tab.
                mIntent.putExtra("whichShow", GlobalParams.PERSONAL_FRAGMENT);
                activity.startActivity(mIntent);
            }
        });

        setIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(activity, SeetingActivity.class);
                activity.startActivity(mIntent);
            }
        });

        mLoginMessageLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent messageIntent = new Intent(activity, JuneMessageActivity.class);
                // Opened for a result under REQUSETCODE so that onActivityResult can clear the red
                // dot when the message screen reports 80130.
                startActivityForResult(messageIntent, REQUSETCODE);
                uTrackMessage();
            }
        });
        mLoginScanRecordLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent scanIntent = new Intent(activity, ScanRecordActivity.class);
                // Opened for a result under SCANREQUSETCODE so that a return with 80131 switches
                // the main tab.
                startActivityForResult(scanIntent, SCANREQUSETCODE);
                uTrackScanRecord();
            }
        });
        // The seven verification rows are handled by this class's onClick, while the message and
        // history rows above have their own listeners.
        mLoginIdentifyLL.setOnClickListener(this);
        mLoginBankLL.setOnClickListener(this);
        mLoginBasicLL.setOnClickListener(this);
        mLoginWorkLL.setOnClickListener(this);
        mLoginContactLL.setOnClickListener(this);
        mLoginPhoneLL.setOnClickListener(this);
        mLoginZhiMaLL.setOnClickListener(this);
    }

    private void uTrackScanRecord() {
        // Sends the "liulanjilu" event with the device ID, adding the user's phone only when a
        // token is stored.
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
            map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(activity, "liulanjilu", map);
    }

    private void uTrackMessage() {
        // Same payload as the history event, sent under the "wodexiaoxi" name.
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
            map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(activity, "wodexiaoxi", map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null after unregistering keeps a repeated onDestroy from
        // unregistering the same receiver twice.
        if (mReceiver != null) {
            activity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private void uTrack(String eventName) {
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
            map.put("点击用户", "" + FileUtil.getUserInfo(getActivity()).phone);
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(getActivity(), eventName, map);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.noLoginLL:
                // Same login launch as needLoginRL, but without sending an analytics event.
                intent = new Intent(getActivity(), JuneLoginActivity.class);
                intent.putExtra("whichShow", GlobalParams.PERSONAL_FRAGMENT);
                startActivity(intent);
                break;
            case R.id.mLoginIdentifyLL:
            case R.id.mLoginBankLL:
            case R.id.mLoginBasicLL:
            case R.id.mLoginWorkLL:
            case R.id.mLoginContactLL:
            case R.id.mLoginPhoneLL:
            case R.id.mLoginZhiMaLL:
                // The seven rows are the seven sections of the verification guide.
                intent = new Intent(getActivity(), AuthInfoActivity.class);
                startActivity(intent);
                break;
        }
    }
}
