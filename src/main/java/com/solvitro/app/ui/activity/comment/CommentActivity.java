/*
 * Lets the user write a new comment or a reply and posts it to the comment-add endpoint.
 * initExtraBundle stores the target ids, reply name and comment type from the intent, and initData
 * uses the reply id and name to choose the input hint. afterTextChanged keeps mInputContent in
 * step with the input box. The secondary "发布" button checks that content before putAddComment
 * builds the form parameters and sends them with loadData. Leaving by the back arrow or the back
 * key hides the keyboard and returns result 42. A successful post closes the screen without
 * setting a result.
 */
package com.solvitro.app.ui.activity.comment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.SoftKeyBoardUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseActivity implements TextWatcher {
    private EditText mCommentInput;
    private String mInputContent;
    private String mAtName;
    /**
     * -1 when no reply target was passed; only positive values are sent to the server.
     */
    private int mReplyId;
    private int mRefId;
    /**
     * Optional comment type, forwarded as the "type" parameter only when it is non-empty.
     */
    private String mCommentType;
    private final static String TAG = CommentActivity.class.getSimpleName();
    private final static String PAGENAME = "发送评论和回答评论";

    @Override
    protected int getLayoutResId() {
        return R.layout.comment_activity_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        mAtName = getIntent().getStringExtra("commentName");
        mReplyId = getIntent().getIntExtra("replyCommentId", -1);
        mRefId = getIntent().getIntExtra("commentId", -1);
        mCommentType = getIntent().getStringExtra("commentType");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, true);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
        setSecondaryTitleForNavbar("发布");
        setSecondaryTitleColorForNavbar(Color.WHITE);
        setTitleForNavbar("评论");
        setTitleColorForNavbar(Color.WHITE);
        setTitleBarBackground(R.color.titleBarColor);
        mCommentInput = getViewById(R.id.commentInput);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mCommentInput.setHint("请输入评论内容...");
        // Reply mode is entered only when replyCommentId was supplied. A reply id of 0 still
        // changes the hint here, but putAddComment will not send it, because it sends only ids
        // above 0. With a name N the hint reads "回复N:"; an empty name keeps the default hint.
        if (mReplyId != -1) {
            if (StringUtils.isEmpty(mAtName)) {
                mCommentInput.setHint("请输入评论内容...");
            } else {
                mCommentInput.setHint("回复" + mAtName + ":");
            }
            mCommentInput.setHintTextColor(Color.rgb(221, 221, 221));
        }
        int number = mCommentInput.getText().length();
        mCommentInput.setSelection(number);//将光标移至文字末尾
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Without this registration mInputContent would stay null, and every tap on send would
        // show the empty-content toast.
        mCommentInput.addTextChangedListener(this);
    }

    @Override
    protected void secondButtonClicked(View v) {
        super.secondButtonClicked(v);
        // The fast-double-click guard drops rapid repeat taps, so one tap cannot queue two
        // identical posts.
        if (!CommonUtils.isFastDoubleClick()) {
            if (StringUtils.isEmpty(mInputContent)) {
                showToast("评论内容不能为空");
            } else {
                putAddComment();
            }
        }
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        SoftKeyBoardUtils.hideSoftKeyBoard(CommentActivity.this, mCommentInput);
        // The back arrow and onBackPressed both report 42, so the caller cannot tell which way the
        // user left.
        setResult(42);
        finish();
    }

    @Override
    public void onBackPressed() {
        SoftKeyBoardUtils.hideSoftKeyBoard(CommentActivity.this, mCommentInput);
        setResult(42);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the box resets the cached content to null, which blocks sending until text is
        // typed again.
        if (s != null && !StringUtils.isEmpty(s.toString())) {
            mInputContent = s.toString();
        } else {
            mInputContent = null;
        }
    }

    /**
     * Builds the request from whatever is present. The type, refid, replyid, content and token
     * keys are each added only when their value is non-empty or positive, so the server may
     * receive any subset of them.
     */
    private void putAddComment() {
        Map<String, String> mParams = new HashMap<>();
        if (!StringUtils.isEmpty(mCommentType)) {
            mParams.put("type", mCommentType);
        }
        if (mRefId > 0) {
            mParams.put("refid", mRefId + "");
        }
        if (mReplyId > 0) {
            mParams.put("replyid", mReplyId + "");
        }
        if (!StringUtils.isEmpty(mInputContent)) {
            // The value is read again from the box itself; mInputContent only gates whether the
            // content key is included.
            mParams.put("content", mCommentInput.getText().toString());
        }
        if (!StringUtils.isEmpty(UIUtils.getUserToken(CommentActivity.this))) {
            mParams.put("token", UIUtils.getUserToken(context));
        }
        // Sent as a POST with NO_CACHE, so each tap reaches the server and no stored response is
        // reused.
        loadData("POST", ConstantValue.COMMENT_ADD, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only HTTP 200 counts as success. Any other code is parsed as a YnError and its
                // errorMsg is toasted. If parsing returns null, the user sees nothing and the
                // screen stays open.
                if (200 == response.code()) {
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
                // Network and server failures are handed to the shared handler instead of being
                // shown here.
                UIUtils.handleFailure(context, response);
            }
        });
    }
}
