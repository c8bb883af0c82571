/*
 * Runs a phone-number login by SMS code. Tapping the get-code label opens a captcha dialog that
 * fetches an image captcha and keeps its key; submitting the typed captcha with that key requests
 * an SMS, and a 200 reply starts a countdown that keeps the label disabled. The login request
 * sends the code mirrored from the code field, the phone number and a push token. A 200 reply
 * stores the token and user info, broadcasts the login and opens the main screen; any other reply
 * shows the server message and a quick-login dialog.
 */
package com.solvitro.app.ui.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.utils.Base64Util;
import com.solvitro.app.utils.CountDownTimerUtil;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.LoginUtils;
import com.solvitro.app.utils.PhoneUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.view.MyDialog;
import com.solvitro.app.view.MyQuickLoginDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 快捷登录Activity
 */

public class FastLoginActivity extends BaseActivity implements View.OnClickListener, CountDownTimerUtil.OnCountDownTimerListener {

    /**
     * 页面名称
     */
    private static final String PAGENAME = "登录界面";
    /**
     * 标记
     */
    private static final String TAG = FastLoginActivity.class.getSimpleName();
    private ImageView mCloseImg;
    private EditText mInputPhone;
    private EditText mInputCode;
    private TextView mGetCode;
    private LinearLayout dynamicpwdLL;
    private boolean isPicture = false;
    private String mWhichShow;
    private TextView mCommitLogin;
    /**
     * Holds the code field's text as last reported by the watcher; it stays null until the field
     * is first edited, so a login before any typing sends a null code.
     */
    private String mIdentifyingCode;
    private String gateWay;
    private CountDownTimerUtil mCountDownTimerUtil;
    private MyDialog myDialog;//弹框
    private MyQuickLoginDialog myQuickLoginDialog;//快捷登录弹框
    /**
     * Filled from the intent extra in initExtraBundle; only the value home changes behaviour, in
     * the close handler.
     */
    private String whatwhere = "";//由什么界面跳入登录界面
    /**
     * Key of the captcha image most recently received; it is sent with the SMS request and stays
     * null until a captcha reply arrives.
     */
    private String captchakeyNum;
    /**
     * Counts close taps for this activity instance only, so each reported event carries the
     * running total, e.g. the third tap sends 3.
     */
    private int clickClose = 0;//关闭按钮的点击次数
    private int clickLogin = 0;
    private int clickDynamic = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fast_login_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        // getStringExtra gives null when the extra is absent, which only means the close analytics
        // are skipped.
        whatwhere = getIntent().getStringExtra("whatwhere");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        mCloseImg = getViewById(R.id.closeImg);
        dynamicpwdLL = getViewById(R.id.dynamicpwdLL);
        mInputPhone = getViewById(R.id.dynamicPhoneET);
        mInputCode = getViewById(R.id.verificationCodeET);
        mGetCode = getViewById(R.id.getCodeTV);
        mCommitLogin = getViewById(R.id.commitLogin);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mCloseImg.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mCommitLogin.setOnClickListener(this);
        // Only afterTextChanged does work: it copies the latest text into mIdentifyingCode so the
        // login request reads a field instead of the view.
        mInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    mIdentifyingCode = null;
                } else {
                    mIdentifyingCode = s.toString();
                }
            }
        });


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        /**验证码倒计时*/
        mCountDownTimerUtil = new CountDownTimerUtil(60, 1);
        mCountDownTimerUtil.setOnFinishListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeImg:
                // The analytics event is sent only when the screen was opened with whatwhere equal
                // to home, and it carries the tap count and device ID.
                if (!StringUtils.isEmpty(whatwhere) && "home".equals(whatwhere)) {
                    /**
                     * 从首页跳到的登录页，统计关闭按钮的点击次数
                     */
                    clickClose++;
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("点击次数", clickClose + "");
                    map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                    System.out.println("点击借款card和信用卡跳转的登录页点击关闭按钮:" + clickClose);
                    MobclickAgent.onEvent(this, "dengluguanbidianji", map);
                }
                // The screen closes whether or not the tap was counted.
                finish();
                break;
            case R.id.getCodeTV:
                showCaptchaDialog();
                break;
            case R.id.commitLogin:
                // No local check runs on the phone number or code before the request is posted.
                userLoginByPicture();//点击登录
                break;
        }

    }

    /**
     * 快捷登录弹框
     */
    private void quickLogin() {
        myQuickLoginDialog = new MyQuickLoginDialog(this);
        myQuickLoginDialog.show();
        // The alpha set to true here is reset to false by the dismiss listener, so every button
        // path restores it.
        myQuickLoginDialog.setWindowAlpa(true);
        myQuickLoginDialog.setCancelable(false);
        myQuickLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                myQuickLoginDialog.setWindowAlpa(false);

            }
        });
        myQuickLoginDialog.set_close_OnclickListener(new MyQuickLoginDialog.onClose_OnclickListener() {
            @Override
            public void close_onClick() {
                myQuickLoginDialog.dismiss();
            }
        });
        myQuickLoginDialog.set_quicklogin_OnclickListener(new MyQuickLoginDialog.onQuickLogin_OnclickListener() {
            @Override
            public void quicklogin_onClick() {
                myQuickLoginDialog.dismiss();
                finish();
            }
        });
        myQuickLoginDialog.set_shezhipwd_OnclickListener(new MyQuickLoginDialog.onSetPwd_OnclickListener() {
            @Override
            public void setpwd_onClick() {
                myQuickLoginDialog.dismiss();
            }
        });
    }

    private void showCaptchaDialog() {
        // A new dialog is built on every tap and replaces myDialog; captcha replies always target
        // whichever dialog myDialog refers to when they arrive.
        myDialog = new MyDialog(this);
        // The captcha request is issued before the dialog is shown, so the image appears in the
        // dialog once the reply comes back.
        getPictureCode();
        myDialog.show();
        myDialog.setWindowAlpa(true);
        myDialog.setCancelable(false);
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                myDialog.setWindowAlpa(false);
            }
        });
        myDialog.set_close_OnclickListener(new MyDialog.onClose_OnclickListener() {
            @Override
            public void close_onClick() {
                myDialog.dismiss();
            }
        });
        myDialog.set_yzm_OnclickListener(new MyDialog.onYanZM_OnclickListener() {
            @Override
            public void yanzhengma_onClick() {
                // The refresh button fetches a fresh captcha, which overwrites captchakeyNum, so
                // the key sent next always matches the latest image.
                getPictureCode();
            }
        });
        myDialog.set_commit_OnclickListener(new MyDialog.onCommit_OnclickListener() {
            @Override
            public void commit_onClick() {
                if (myDialog != null) {
                    // The empty-string concatenation turns the Editable into a String; an empty
                    // field sends an empty captcha.
                    sendIdentifyingCode("" + myDialog.securityCodeET.getText());
                }

            }
        });
    }

    /**
     * Posts the phone number to the captcha endpoint. A 200 reply stores the captcha key and
     * Base64-decodes the image into the dialog; other codes are parsed as an error body and shown
     * as a toast, and transport failures go to UIUtils.handleFailure.
     */
    private void getPictureCode() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("phone", "" + mInputPhone.getText());
        loadData("POST", ConstantValue.GETPICTURE, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("图片验证码结果：" + response.body());

                // Only status 200 counts as success; any other code is read as an error body.
                if (200 == response.code()) {
                    LazyCardEntityResponse.PictureCode pictureCodes = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.PictureCode.class);
                    if (pictureCodes != null) {
                        // The key is stored before the image is decoded, so the next SMS request
                        // pairs the typed text with this image's key.
                        captchakeyNum = pictureCodes.cont.captchakey;
                        String captchacont = pictureCodes.cont.captchacont;//验证码图片
                        byte[] decode = Base64Util.decode(captchacont);
                        // For an empty byte array bytes2Bimap returns null, and
                        // setImageBitmap(null) leaves the image view empty.
                        Bitmap bitmap = bytes2Bimap(decode);
                        if (myDialog != null) {
                            myDialog.securityCodeIV.setImageBitmap(bitmap);
                        }

                    }
                } else {
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context, response);
            }
        });

    }

    /**
     * Returns null for an empty array instead of decoding it; BitmapFactory.decodeByteArray itself
     * also returns null when the bytes are not a decodable image.
     */
    private Bitmap bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }

    }

    /**
     * 倒计时
     *
     * @param time
     */
    @Override
    public void onTimTick(long time) {
        // The remaining time is shown as received, e.g. 42 becomes "42 (s)".
        mGetCode.setText(time + " (s)");
    }

    /**
     * 倒计时结束回调
     */
    @Override
    public void onTimeFinish() {
        // Re-enabling the label lets a new captcha dialog be opened once the countdown ends.
        mGetCode.setEnabled(true);
        mGetCode.setText(UIUtils.getString(R.string.huoquyanzhengma));
    }

    /**
     * 短信验证码 发送
     */
    private void sendIdentifyingCode(String captcha) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("phone", "" + mInputPhone.getText());
        mParams.put("captcha", captcha);
        mParams.put("captchakey", captchakeyNum);
        loadData("POST", ConstantValue.GETSMS, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("短信验证码结果：" + response.body());

                if (200 == response.code()) {
                    // Starting the countdown and disabling the label blocks new SMS requests until
                    // onTimeFinish re-enables it.
                    mCountDownTimerUtil.start();
                    mGetCode.setEnabled(false);
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                } else {
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context, response);
            }
        });
    }

    /**
     * 用户登录，成功后存贮用户信息
     */
    private void userLoginByPicture() {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("code", mIdentifyingCode);
        mParams.put("phone", "" + mInputPhone.getText());
        // The type is fixed as msg for every login sent from this screen.
        mParams.put("type", "msg");
        // FirebaseInstanceId.getToken() can return null before Firebase has issued a token, in
        // which case a null push token is sent.
        mParams.put("pushToken", FirebaseInstanceId.getInstance().getToken());
        loadData("POST", ConstantValue.NATIVE_LOGIN, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // The loading view shown here is dismissed in both onSuccess and onError, so it
                // closes whichever way the request ends.
                showLoading(UIUtils.getString(R.string.user_logining));

            }

            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.code() + "登录结果");
                dismissLoading();

                if (200 == response.code()) {
                    LazyCardEntityResponse.UserInfoResponse userInfoResponse = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserInfoResponse.class);
                    // When the body does not parse, nothing happens after the loading view is
                    // dismissed: no toast, no navigation.
                    if (userInfoResponse != null) {
                        showToast(UIUtils.getString(R.string.login_success));
                        // The token is saved before the user info and the login broadcast, so code
                        // reacting to the broadcast can already read it.
                        SharedPreferencesUtils.saveString(context, "token", userInfoResponse.cont.token);//登录token

                        FileUtil.saveUserInfo(context, userInfoResponse.cont);
                        LoginUtils.loginBroadCastReciever(context);
                        startHomeActivity();
                    }

                } else {
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }

                    // The quick-login dialog follows the error toast on every non-200 reply,
                    // including one whose body does not parse.
                    quickLogin();


                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoading();
                // Transport failures only show a generic toast and do not open the quick-login
                // dialog.
                showToast(UIUtils.getString(R.string.login_fail));
            }
        });
    }

/*******************
 快捷登录跳转方法
 *******************/
    private void startHomeActivity() {

            // This activity is finished after MainActivity starts, so back from the main screen
            // does not return to login.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            this.finish();

    }

    @Override
    protected void onDestroy() {
        // A countdown still running stops with the screen.
        mCountDownTimerUtil.cancel();
        super.onDestroy();
    }
}
