/*
 * Lets a logged-in user set a password by posting a new password, its confirmation and the stored
 * user token to the set-password endpoint. The confirm button, guarded against double taps,
 * triggers the request. A 200 response opens the main screen and closes this one, and any other
 * status shows the server's error message. The navigation bar shows only a back arrow, which
 * closes the screen.
 */
package com.solvitro.app.ui.activity.login;

import android.content.Intent;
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
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.UIUtils;

import java.util.HashMap;

/**
 * 设置密码界面
 */
public class SetPwdActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SetPwdActivity.class.getSimpleName();

    private static final String PAGENAME = "设置密码界面";

    private TextView confirmModiftTV;
    private EditText newPwdET;
    private EditText confirmPwdET;

    private int clickSetPWD = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_pwd_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        // Only the left navigation button is visible; the right and secondary buttons are hidden.
        setVisibilityForNavButton(ButtonType.LEFT, true);//设置左边是否显示
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);

        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);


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

    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // The back arrow closes this screen after the base class has handled the click.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmModiftTV:
                //防止点击过快
                if (!CommonUtils.isFastDoubleClick()) {
                    setPWD();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置密码
     */
    private void setPWD() {
        HashMap<String, String> mParams = new HashMap<>();
        // Both fields are sent exactly as typed and are not compared here.
        mParams.put("newpwd", newPwdET.getText() + "");
        mParams.put("confirmpwd", confirmPwdET.getText() + "");
        // The token stored at login identifies which account gets the password.
        mParams.put("token", UIUtils.getUserToken(this));

        loadData("POST", ConstantValue.SETPWD, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("设置密码结果：" + response.body());
                // On success MainActivity opens and finish() removes this screen, so pressing back
                // does not return to the form.
                if (200 == response.code()) {
                    //设置密码成功
                    Intent intent = new Intent(SetPwdActivity.this, MainActivity.class);
                    startActivity(intent);

                    finish();
                } else {
                    // Non-200 bodies are parsed as an error, and the message is shown only if
                    // parsing succeeds.
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport failures go to the shared failure handler rather than the status
                // branch.
                UIUtils.handleFailure(context, response);
            }
        });
    }

}
