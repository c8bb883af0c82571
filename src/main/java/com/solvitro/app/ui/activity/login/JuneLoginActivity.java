/*
 * Login screen that merges registration and login: the user types a phone number and password, and
 * the commit button posts them to the native login endpoint through BaseActivity.loadData. A 200
 * reply is parsed into user info; its token is installed as a common OkGo header and persisted,
 * the user is saved, a login broadcast is sent and startHomeActivity routes on the "where" extra.
 * A PWD_ERR failure whose data allows message login opens MyQuickLoginDialog, which can hand off
 * to FastLoginActivity or ForgetPwdActivity. The "where" extra also decides whether closing
 * returns to a fresh MainActivity task.
 */
package com.solvitro.app.ui.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.ui.activity.JuneMessageActivity;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.LoginUtils;
import com.solvitro.app.utils.PhoneUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.view.MyQuickLoginDialog;
import com.solvitro.app.webview.ProtrcolActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/*
 注册登录合并：选齐手机号、密码即可点击进行登录
*/
public class JuneLoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String PAGENAME = "登录界面";
    private static final String TAG = JuneLoginActivity.class.getSimpleName();
    private ImageView mCloseImg;
    private TextView registTV, forgetTV, mCommitLogin;
    private EditText phoneInputET, pwdInputET;
    private LinearLayout mProtocolLayout;
    private String gateWay;
    private MyQuickLoginDialog myQuickLoginDialog;
    /**
     * Source tag read from the "whatwhere" extra; only "home" enables the click analytics and it
     * is forwarded to FastLoginActivity.
     */
    private String whatwhere="";
    private int clickClose = 0;
    /**
     * Counts login taps on this instance only, so the reported click count restarts at 1 for each
     * new login screen.
     */
    private int clickLogin = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regist_login_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        // Can be null when the extra is absent; the isEmpty and equals checks in onClick handle
        // that.
        whatwhere = getIntent().getStringExtra("whatwhere");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        mCloseImg = getViewById(R.id.closeImg);
        phoneInputET = getViewById(R.id.phoneInputET);
        pwdInputET = getViewById(R.id.pwdInputET);
        registTV = getViewById(R.id.registTV);
        forgetTV = getViewById(R.id.forgetTV);
        mCommitLogin = getViewById(R.id.commitLogin);
        mProtocolLayout = getViewById(R.id.protocolLayout);

    }

    @Override
    protected void initListener() {
        super.initListener();
        registTV.setOnClickListener(this);
        forgetTV.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
        mCommitLogin.setOnClickListener(this);
        mProtocolLayout.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        // The framework back handling runs first; the extra then decides whether a fresh
        // MainActivity task is also started.
        super.onBackPressed();
        if (!StringUtils.isEmpty(getIntent().getStringExtra("where"))) {
            System.out.println("返回结果");
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK drops every activity in the task so MainActivity becomes
            // the only one, used when this screen was opened from a deep entry marked by "where".
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeImg:
                // Same routing as back: with a non-empty "where" the close icon rebuilds the task
                // on MainActivity, otherwise it just closes this screen.
                if (!StringUtils.isEmpty(getIntent().getStringExtra("where"))) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }

                break;
            case R.id.commitLogin://注意，点击登录的按钮，直接登录，不判断状态，一律走现有的登录流程
                // The guard blocks repeated taps so one click sends one login request.
                if(!CommonUtils.isFastDoubleClick()){
                    userLoginByPWD();
                    // The event is logged right after the request is started, so a tap counts even
                    // when the login later fails.
                    if(!StringUtils.isEmpty(whatwhere)){
                        if("home".equals(whatwhere)){
                            clickLogin++;
                            HashMap<String, String> map = new HashMap<>();
                            // The count is sent as a string because the event map holds only
                            // strings; for example, the third accepted tap sends "3".
                            map.put("点击次数",clickLogin+"");
                            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                            System.out.println("点击借欠card和信用卡跳转的登录页点击登录按钮:"+clickLogin);
                            MobclickAgent.onEvent(this, "denglubutton",map);
                        }
                    }


                }
                break;
            case R.id.forgetTV:
                Intent forgetIntent = new Intent(this, ForgetPwdActivity.class);
                startActivity(forgetIntent);
                break;
            case R.id.registTV:
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                startActivity(registerIntent);
                break;
            case R.id.protocolLayout:
                // The same double-click guard keeps the protocol page from opening twice.
                if(!CommonUtils.isFastDoubleClick()){
                    Intent mIntent = new Intent(this, ProtrcolActivity.class);
                    mIntent.putExtra("title", "用户协议");
                    mIntent.putExtra("url", "http://protocol.example/newpro.html");
                    startActivity(mIntent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only reached from the PWD_ERR branch of userLoginByPWD, so each wrong-password reply that
     * allows message login builds a new dialog.
     */
    private void quickLogin() {
        myQuickLoginDialog = new MyQuickLoginDialog(this);
        myQuickLoginDialog.show();
        myQuickLoginDialog.setWindowAlpa(true);
        // Not cancelable, so back or an outside touch cannot close it; only its close, quick-login
        // or set-password buttons do.
        myQuickLoginDialog.setCancelable(false);

        myQuickLoginDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Restores the window alpha changed by setWindowAlpa(true) above, however
                        // the dialog was dismissed.
                        myQuickLoginDialog.setWindowAlpa(false);
                    }
                });

        myQuickLoginDialog
                .set_close_OnclickListener(new MyQuickLoginDialog.onClose_OnclickListener() {
                    @Override
                    public void close_onClick() {
                        myQuickLoginDialog.dismiss();
                    }
                });

        myQuickLoginDialog
                .set_quicklogin_OnclickListener(new MyQuickLoginDialog.onQuickLogin_OnclickListener() {
                    @Override
                    public void quicklogin_onClick() {
                        myQuickLoginDialog.dismiss();
                        Intent fastLoginIntent = new Intent(JuneLoginActivity.this, FastLoginActivity.class);
                        // Passes the source tag on so FastLoginActivity receives the same
                        // "whatwhere" value this screen got.
                        fastLoginIntent.putExtra("whatwhere", whatwhere);
                        startActivity(fastLoginIntent);
                        finish();
                    }
                });

        myQuickLoginDialog
                .set_shezhipwd_OnclickListener(new MyQuickLoginDialog.onSetPwd_OnclickListener() {
                    @Override
                    public void setpwd_onClick() {
                        myQuickLoginDialog.dismiss();
                        Intent forgetPwdIntent = new Intent(JuneLoginActivity.this, ForgetPwdActivity.class);
                        startActivity(forgetPwdIntent);
                        // This screen is finished, so after resetting the password the user does
                        // not come back here.
                        finish();
                    }
                });
    }

    /**
     * 使用登录密码登录
     */
    private void userLoginByPWD() {
        // The field texts are sent as typed with no local check; empty fields become empty strings
        // and are still posted.
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("phone", phoneInputET.getText() + "");
        mParams.put("password", pwdInputET.getText() + "");
        mParams.put("type", "pwd");
        mParams.put("pushToken", FirebaseInstanceId.getInstance().getToken());//用于接收消息推送
        loadData("POST", ConstantValue.NATIVE_LOGIN, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading(UIUtils.getString(R.string.user_logining));
            }

            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.code() + "登录结果");
                dismissLoading();
                // Only HTTP 200 counts as success; any other code is read as an error body even
                // though onSuccess was called.
                if (200 == response.code()) {
                    LazyCardEntityResponse.UserInfoResponse userInfoResponse = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserInfoResponse.class);
                    // If the body does not parse, nothing happens beyond hiding the loading
                    // dialog.
                    if (userInfoResponse != null) {
                        showToast(UIUtils.getString(R.string.login_success));

                        /*将token保存到请求头中*/
                        OkGo.getInstance().getCommonHeaders().put("token", userInfoResponse.cont.token);
                        // The in-memory header makes later OkGo requests in this process carry the
                        // token, and the saved copy keeps it for later launches.
                        SharedPreferencesUtils.saveString(context, "token", userInfoResponse.cont.token);

                        FileUtil.saveUserInfo(context, userInfoResponse.cont);
                        LoginUtils.loginBroadCastReciever(context);
                        // Runs last so the token and user info are stored before the next screen
                        // opens.
                        startHomeActivity();
                    }
                } else {
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                        // Only a wrong password offers the quick-login dialog; other error codes
                        // just show their message.
                        if ("PWD_ERR".equals(ynError.errorCode)) {
                            //如果 isUseMsg 为1 表示可以点击快捷登录 否则不展示这个功能 为0 表示无法使用短信登录
                            if (ynError.data != null) {
                                // For example, errorCode PWD_ERR with data.isUseMsg 1 shows the
                                // toast and then the dialog; with 0 only the toast appears.
                                if (1 == ynError.data.isUseMsg) {
                                    quickLogin();
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoading();
                // Transport failures show a fixed failure text instead of a server message.
                showToast(UIUtils.getString(R.string.login_fail));

            }

        });
    }

    private void startHomeActivity() {

        // Routing after login: no "where" goes to MainActivity, "ad" opens the product detail for
        // the productID extra, and "text" opens JuneMessageActivity.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("where"))) {
            if ("ad".equals(getIntent().getStringExtra("where"))) {
                System.out.println("走这里");
                Intent intent = new Intent(this, ProductDetailActivity.class);
                intent.putExtra("productId", getIntent().getStringExtra("productID"));
                intent.putExtra("where", getIntent().getStringExtra("where"));
                intent.putExtra("loanposition", "bannerdetail");
                startActivity(intent);
                finish();
            } else if ("text".equals(getIntent().getStringExtra("where"))) {
                Intent intent = new Intent(this, JuneMessageActivity.class);
                startActivity(intent);
                finish();
            }

        } else {
            Intent intent = new Intent(JuneLoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
