/*
 * Password change screen: the confirm button, after a double-click guard, posts the current, new
 * and confirmation passwords to the modify endpoint through BaseActivity.loadData. A 200 reply
 * closes the screen; any other reply shows the parsed server message, and transport failures go to
 * UIUtils.handleFailure.
 */
package com.solvitro.app.ui.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.UIUtils;

import java.util.HashMap;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    private static final String PAGENAME = "修改密码界面";
    private static final String TAG = ModifyPwdActivity.class.getSimpleName();
    private EditText oldPwdET, newPwdET, confirmPwdET;
    private TextView confirmModiftTV;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_pwd_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        // Only the left nav button is shown, and leftButtonClicked closes the screen.
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_yellow);
        setTitleBarBackground(R.color.homecolor);
        oldPwdET = getViewById(R.id.oldPwdET);
        newPwdET = getViewById(R.id.newPwdET);
        confirmPwdET = getViewById(R.id.confirmPwdET);
        confirmModiftTV = getViewById(R.id.confirmModiftTV);
    }

    @Override
    protected void initListener() {
        super.initListener();
        confirmModiftTV.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar(UIUtils.getString(R.string.modifypwd));
        setTitleColorForNavbar(Color.WHITE);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmModiftTV:
                // The guard stops rapid taps from sending several change requests.
                if (!CommonUtils.isFastDoubleClick()) {
                    modifyPWD();
                }
                break;

            default:
                break;
        }
    }

    private void modifyPWD() {
        // The three texts are sent as typed; this code does not check that the new and
        // confirmation passwords match, so a mismatch is only caught if the server checks it.
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("currentpwd", oldPwdET.getText() + "");
        mParams.put("newpwd", newPwdET.getText() + "");
        mParams.put("confirmpwd", confirmPwdET.getText() + "");
        loadData("POST", ConstantValue.MODIFYPWD, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("修改密码结果：" + response.body());
                // Success just finishes the screen without any toast, and no loading dialog is
                // shown during the request.
                if (200 == response.code()) {
                    finish();
                } else {
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    // An error body that does not parse gives no feedback and leaves the screen
                    // open.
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
}
