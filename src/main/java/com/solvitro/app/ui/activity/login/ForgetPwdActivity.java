/*
 * Resets a password by SMS code. Tapping the get-code label opens a captcha dialog that fetches an
 * image captcha and stores its key; submitting the typed captcha with that key requests an SMS,
 * and a 200 reply starts a countdown that keeps the label disabled. The confirm button posts the
 * mirrored code, the phone number and both password fields, but only when a fast-double-click
 * check passes. A 200 reply closes the screen, any other reply shows the server's message, and the
 * back layout simply finishes.
 */
package com.solvitro.app.ui.activity.login;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.utils.Base64Util;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.CountDownTimerUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.view.MyDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码Activity
 */

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, CountDownTimerUtil.OnCountDownTimerListener {
    /**
     * 页面名称
     */
    private static final String PAGENAME = "忘记密码界面";
    private RelativeLayout leftLayout;
    private EditText mInputPhone;
    private String mWhichShow;
    private EditText mInputCode;
    private TextView mGetCode;
    private CountDownTimerUtil mCountDownTimerUtil;
    /**
     * 标记
     */
    private static final String TAG = ForgetPwdActivity.class.getSimpleName();
    /**
     * Mirrors the code field through the watcher; it stays null until the field is first edited,
     * so a reset before any typing sends a null code.
     */
    private String mIdentifyingCode;
    private EditText newPwdET;
    private EditText confirmPwdET;
    private TextView confirmModiftTV;
    private MyDialog myDialog;//弹框

    /**
     * Key of the most recent captcha image; it is paired with the typed captcha in the SMS request
     * and stays null until a captcha reply arrives.
     */
    private String captchakeyNum;
    private int clickForgetPWD = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_pwd_layout;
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
        mInputCode = getViewById(R.id.verificationCodeET);
        mGetCode = getViewById(R.id.getCodeTV);
        newPwdET = getViewById(R.id.newPwdET);
        confirmPwdET = getViewById(R.id.confirmPwdET);
        confirmModiftTV = getViewById(R.id.confirmModiftTV);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mGetCode.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        confirmModiftTV.setOnClickListener(this);
        // afterTextChanged keeps mIdentifyingCode in step with the field so forgetPwd reads a
        // field instead of the view.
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
            case R.id.getCodeTV:
                showCaptchaDialog();
                break;
            case R.id.confirmModiftTV:
                // forgetPwd runs only when CommonUtils.isFastDoubleClick() returns false.
                if (!CommonUtils.isFastDoubleClick()) {
                  forgetPwd();
                }
                break;
            case R.id.leftLayout:
                finish();
                break;


        }

    }

    private void showCaptchaDialog() {
        // Each tap builds a new dialog and replaces myDialog; the captcha request is sent before
        // show, so its reply fills whichever dialog myDialog refers to when it arrives.
        myDialog = new MyDialog(this);
        getPictureCode();
        myDialog.show();
        myDialog.setWindowAlpa(true);
        myDialog.setCancelable(false);
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resets the alpha set on show; since the close button and a successful SMS reply
                // both dismiss, every exit path restores it.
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
                // Refreshing fetches a new captcha and overwrites captchakeyNum, so the key sent
                // next matches the visible image.
                getPictureCode();
            }
        });
        myDialog.set_commit_OnclickListener(new MyDialog.onCommit_OnclickListener() {
            @Override
            public void commit_onClick() {
                if (myDialog != null) {
                    sendIdentifyingCode("" + myDialog.securityCodeET.getText());
                }

            }
        });
    }

    /**
     * Returns null for an empty array; BitmapFactory.decodeByteArray also returns null for bytes
     * that are not a decodable image.
     */
    private Bitmap bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }

    }

    /**
     * Posts the phone number to the captcha endpoint. On 200 it stores the key and Base64-decodes
     * the image into the dialog; other codes are shown as the server's error message, and
     * transport failures go to UIUtils.handleFailure.
     */
    private void getPictureCode() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("phone", "" + mInputPhone.getText());
        loadData("POST", ConstantValue.GETPICTURE, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("图片验证码结果：" + response.body());

                if (200 == response.code()) {
                    LazyCardEntityResponse.PictureCode pictureCodes = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.PictureCode.class);
                    if (pictureCodes != null) {
                        // The key is stored before the image is decoded, so the SMS request pairs
                        // the typed text with this image.
                        captchakeyNum = pictureCodes.cont.captchakey;
                        String captchacont = pictureCodes.cont.captchacont;//验证码图片
                        byte[] decode = Base64Util.decode(captchacont);
                        // An empty decoded array gives a null bitmap, which leaves the image view
                        // empty.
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
     * 忘记密码
     */
    private void forgetPwd() {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("code", mIdentifyingCode);
        mParams.put("phone", "" + mInputPhone.getText());
        mParams.put("newpwd", "" + newPwdET.getText());
        mParams.put("confirmpwd", "" + confirmPwdET.getText());
        loadData("POST", ConstantValue.FORGETPWD, CacheMode.NO_CACHE, mParams, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("忘记密码结果：" + response.body());

                if (200 == response.code()) {
                    // Success closes the screen without any toast.
                    finish();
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
    public void onTimTick(long time) {
        // The remaining time is shown as received, e.g. 42 becomes "42 (s)".
        mGetCode.setText(time + " (s)");
    }

    @Override
    public void onTimeFinish() {
        // Re-enabling the label allows a new captcha dialog once the countdown ends.
        mGetCode.setEnabled(true);
        mGetCode.setText(UIUtils.getString(R.string.huoquyanzhengma));
    }
    /**短信验证码 发送*/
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
                    // Starting the countdown and disabling the label blocks further SMS requests
                    // until onTimeFinish re-enables it.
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

    @Override
    protected void onDestroy() {
        // Any loading view still showing is dismissed before the base class tears the activity
        // down. A countdown still running stops with the screen.
        dismissLoading();
        mCountDownTimerUtil.cancel();
        super.onDestroy();
    }
}
