/*
 * Runs phone-number sign-up in three network steps that share state through fields. The get-code
 * button opens a dialog and fetches a picture captcha, whose key is kept in captchakeyNum.
 * Submitting the dialog posts the phone, the typed captcha and that key to request an SMS code; on
 * success it starts a countdown that keeps the button disabled until the timer finishes. The
 * register button posts the SMS code, phone, password and push token, then stores the returned
 * token and user info and opens the main screen. Every request maps a non-200 status to a toast
 * from the server's error body.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.utils.Base64Util;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.CountDownTimerUtil;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.LoginUtils;
import com.solvitro.app.utils.PhoneUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.view.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, CountDownTimerUtil.OnCountDownTimerListener {
    private static final String TAG = RegisterActivity.class.getSimpleName();

    private static final String PAGENAME = "注册界面";

    private TextView confirmRegistTV;
    private EditText mInputPhone;
    private EditText dynamicPwdET;
    private EditText mInputCode;
    private TextView mGetCode;
    private RelativeLayout leftLayout;
    /**
     * Key of the most recently fetched picture captcha. getPictureCode overwrites it on every
     * fetch and sendIdentifyingCode sends it, so the SMS request always pairs the typed text with
     * the latest image.
     */
    private String captchakeyNum;

    /**
     * Mirrors the SMS code field through the TextWatcher. It stays null until the field is first
     * edited, and registeInfo then sends a null "code".
     */
    private String mIdentifyingCode;
    /**
     * Drives the get-code label: onTimTick shows each remaining value and onTimeFinish re-enables
     * the button.
     */
    private CountDownTimerUtil mCountDownTimerUtil;
    /**
     * Replaced by a new dialog on each open; callbacks reach the current instance through this
     * field.
     */
    private MyDialog myDialog;

    private String mWhichShow;

    /**
     * Counts register taps that pass the double-click guard for the life of this screen; the
     * running total goes into each analytics event.
     */
    private int clickRegist = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regist_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        mWhichShow = getIntent().getStringExtra("whichShow");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        leftLayout = getViewById(R.id.leftLayout);
        mInputPhone = getViewById(R.id.dynamicPhoneET);
        dynamicPwdET = getViewById(R.id.dynamicPwdET);
        mInputCode = getViewById(R.id.verificationCodeET);
        mGetCode = getViewById(R.id.getCodeTV);
        confirmRegistTV = getViewById(R.id.confirmRegistTV);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mGetCode.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        confirmRegistTV.setOnClickListener(this);
        mInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable clears the stored code instead of keeping a stale value.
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
        // Registers this activity as the timer listener before any SMS success can call start().
        mCountDownTimerUtil = new CountDownTimerUtil(60, 1);
        mCountDownTimerUtil.setOnFinishListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getCodeTV:
                showCaptchaDialog();
                break;
            case R.id.securityCodeIV:  //刷新验证码
                getPictureCode();
                break;
            case R.id.confirmRegistTV:
                //防止点击过快
                if (!CommonUtils.isFastDoubleClick()) {
                    // The third accepted tap, for example, reports "3" along with the device ID.
                    clickRegist++;

                    HashMap<String, String> map = new HashMap();
                    map.put("点击次数", "" + clickRegist);
                    map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                    System.out.println("点击次数:" + clickRegist);

                    MobclickAgent.onEvent(this, "zhanghuzhuce", map); //统计次数

                    // Sent right after the analytics event; the fields are not checked here.
                    registeInfo();
                }
                break;
            case R.id.leftLayout:
                finish();
                break;
            default:
                break;
        }
    }

    private void showCaptchaDialog() {
        // A fresh dialog each time, so a new captcha image and input start empty.
        myDialog = new MyDialog(this);
        // Requested before show(); the image is applied when the response arrives, only if
        // myDialog is still set.
        getPictureCode();
        myDialog.show();
        myDialog.setWindowAlpa(true);
        // Not cancelable, so it closes only through the close button or a successful SMS request.
        myDialog.setCancelable(false);
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restores the window alpha that was changed when the dialog opened.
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
                getPictureCode();
            }
        });
        myDialog.set_commit_OnclickListener(new MyDialog.onCommit_OnclickListener() {
            @Override
            public void commit_onClick() {
                if (myDialog != null) {
                    // Appending "" turns the Editable into plain text for the request.
                    sendIdentifyingCode(myDialog.securityCodeET.getText() + "");
                }
            }
        });
    }

    /**
     * 注册代码
     */
    private void registeInfo() {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("code", mIdentifyingCode);
        mParams.put("phone", mInputPhone.getText() + "");
        mParams.put("password", dynamicPwdET.getText() + "");
        // The Firebase instance-ID token is null until one has been issued, and it is sent as is.
        mParams.put("pushToken", FirebaseInstanceId.getInstance().getToken());

        loadData("POST", ConstantValue.REGIST_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("注册结果：" + response.code());
                // Only status 200 counts as success; any other status is read as an error body.
                if (200 == response.code()) {
                    AppEventsLogger logger = AppEventsLogger.newLogger(RegisterActivity.this);
                    logger.logEvent("fb_mobile_complete_registration");


                    // Saves the token first under the "token" key, then the user info, then sends
                    // the login broadcast. MainActivity is started but this activity is not
                    // finished here.
                    LazyCardEntityResponse.UserInfoResponse userInfoResponse = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserInfoResponse.class);
                    if (userInfoResponse != null) {
                        SharedPreferencesUtils.saveString(context, "token", userInfoResponse.cont.token);
                        //把获取到的用户信息封装到本地
                        FileUtil.saveUserInfo(context, userInfoResponse.cont);
                        //登录成功广播
                        LoginUtils.loginBroadCastReciever(context);

                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        startActivity(intent);
                    }

                } else {
                    // If the body does not parse as an error, nothing is shown.
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport failures go to the shared failure handler instead of the status checks
                // above.
                UIUtils.handleFailure(context, response);
            }
        });
    }

    /**
     * 获取图片验证码
     */
    private void getPictureCode() {
        Map<String, String> mParams = new HashMap<>();
        // The phone field is sent as typed, even when empty.
        mParams.put("phone", mInputPhone.getText() + "");
        loadData("POST", ConstantValue.GETPICTURE, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("图片验证码结果：" + response.body());

                if (200 == response.code()) {
                    LazyCardEntityResponse.PictureCode pictureCodes = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.PictureCode.class);

                    if (pictureCodes != null) {
                        // Kept so the later SMS request can name which captcha the user answered.
                        captchakeyNum = pictureCodes.cont.captchakey;//captchakeyNum全局变量，
                        String captchacont = pictureCodes.cont.captchacont;
                        // The image comes as Base64 text, is decoded to bytes, and then to a
                        // bitmap.
                        byte[] decode = Base64Util.decode(captchacont);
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
     * 类型转换
     */
    private Bitmap bytes2Bimap(byte[] b) {
        // An empty array gives null without calling the decoder, and decodeByteArray also returns
        // null for bytes it cannot read. In both cases setImageBitmap(null) leaves the captcha
        // view blank.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    @Override
    public void onTimTick(long time) {
        // A tick value of 42, for example, shows "42 (s)".
        mGetCode.setText(time + " (s)");
    }

    @Override
    public void onTimeFinish() {
        mGetCode.setEnabled(true);
        // Restores the original label text once the countdown ends.
        mGetCode.setText(UIUtils.getString(R.string.huoquyanzhengma));
    }

    /**
     * 获取短信验证码
     */
    private void sendIdentifyingCode(String captcha) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("phone", mInputPhone.getText() + "");
        mParams.put("captcha", captcha);
        // Null if no picture response has arrived since the dialog opened.
        mParams.put("captchakey", captchakeyNum);

        loadData("POST", ConstantValue.GETSMS, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("短信验证码结果：" + response.body());
                if (200 == response.code()) {
                    // Starting the timer and disabling the button block a new SMS request until
                    // onTimeFinish. The dialog then closes, which also runs its alpha reset.
                    mCountDownTimerUtil.start();
                    mGetCode.setEnabled(false);
                    if (myDialog != null) {  //关闭Dialog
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

    @Override
    protected void onDestroy() {
        // A countdown still running stops with the screen.
        mCountDownTimerUtil.cancel();
        super.onDestroy();
    }
}
