/*
 * Shows a pushed notice. The title and content come from intent extras read in initExtraBundle;
 * the title goes to the navigation bar and the content to a text view, with a fallback when there
 * is nothing to show.
 */
package com.solvitro.app.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvitro.app.R;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.utils.StringUtils;

/**
 * 推送消息文本界面
 * 
 * @ClassName: PushTextActivity
 * 
 */
public class PushTextActivity extends BaseActivity {

    private static final String PAGENAME = "推送消息文本界面";
    private static final String TAG = PushTextActivity.class.getSimpleName();
    private String mTitle; //系统公告标题
    private String mContent; //系统公告内容

    private TextView mContentView; //系统公告内容

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        mTitle = getIntent().getStringExtra("title"); //系统公告标题
        mContent = getIntent().getStringExtra("content"); //系统公告内容
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.push_text_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setTitleForNavbar(mTitle);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
        mContentView = findViewById(R.id.contentView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // An empty content, or the literal "查看详情" (view details) prompt, is shown as "无内容" (no
        // content).
        if (StringUtils.isEmpty(mContent) || "查看详情".equals(mContent)) { //公告内容为空或为“查看详情”
            mContentView.setText("无内容");
        } else {
            mContentView.setText(mContent); //设置公告文本内容
        }
    }

    @Override
    protected void leftButtonClicked(View leftButton) {
        super.leftButtonClicked(leftButton);
        // finish() runs after the base handler, closing the page.
        finish();
    }
}
