/*
 * Shows the comments for one card as a paged list inside a pull-to-refresh layout. The first load
 * and pull-down call getCardCommentList(true), which replaces the list with the first 10 comments.
 * Pull-up calls it with false, which sends the id of the last loaded comment as a cursor and
 * appends the next 10. The right nav button opens the comment editor. Its result either swaps one
 * item through the adapter or reloads the list from the top.
 */
package com.solvitro.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.adapter.CircleAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.common.GlobalParams;
import com.solvitro.app.refresh.OnRefreshListener;
import com.solvitro.app.refresh.PullRefreshLayout;
import com.solvitro.app.ui.activity.comment.MayCommentActivity;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡评论列表
 */
public class AprCardCommentActivity extends BaseActivity {

    private static final String PAGENAME = "卡评论列表";
    private static final String TAG = AprCardCommentActivity.class.getSimpleName();

    private PullRefreshLayout mRefreshLayout;
    private ListView commentLV;
    /**
     * This is the backing list handed to CircleAdapter. Its last element's id is the cursor for
     * the next page.
     */
    private List<LazyCardEntityResponse.CommentDetail> cardCommentlist = new ArrayList<>();
    private CircleAdapter mAdapter;
    private LazyCardEntityResponse.CommentDetail currentDetail;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_comment_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(BaseActivity.ButtonType.LEFT, true);
        setVisibilityForNavButton(BaseActivity.ButtonType.RIGHT, true);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
        setImageForNavButton(ButtonType.RIGHT, R.drawable.comment_normal);
        commentLV = getViewById(R.id.commentLV);
        mRefreshLayout = getViewById(R.id.refreshLayout);
        // The adapter mode "cardcomments" is the same type string sent in every list request.
        mAdapter = new CircleAdapter(cardCommentlist, AprCardCommentActivity.this, "cardcomments");
        commentLV.setAdapter(mAdapter);

    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    protected void rightButtonClicked(View v) {
        super.rightButtonClicked(v);
        Intent intent = new Intent(this, MayCommentActivity.class);
        intent.putExtra("commentType", "cardcomments");
        // Forwards the same commentId extra that is sent as refid, so the new comment goes to this
        // card.
        intent.putExtra("commentId", getIntent().getStringExtra("commentId"));
        startActivityForResult(intent, GlobalParams.MY_CARD_COMMENT_REQUEST_CODE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                refreshData();
            }

            @Override
            public void onPullUpRefresh() {
                loadMoreData();
            }
        });
        mAdapter.setOnContentItemClickListener(new CircleAdapter.OnContentItmClickListener() {
            @Override
            public void OnContentItmClickListener(int position) {

            }
        });

    }

    private void loadMoreData() {
        getCardCommentList(false);
    }

    private void refreshData() {
        getCardCommentList(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. The editor then returns the edited CommentDetail, which replaces
        // currentDetail in the adapter without a network reload.
        if (GlobalParams.RESULT_COMMENT_CODE == resultCode && GlobalParams.MY_CARD_COMMENT_REQUEST_CODE == requestCode) {
            LazyCardEntityResponse.CommentDetail mDetail = (LazyCardEntityResponse.CommentDetail) data.getSerializableExtra("NEWCOMMENTDETAIL");
            if (mDetail != null) {
                mAdapter.modify(currentDetail, mDetail);
            }
        }
        // Result code 41 from the same request causes a full reload from the first page instead.
        if (41 == resultCode && GlobalParams.MY_CARD_COMMENT_REQUEST_CODE == requestCode) {
            refreshData();
        }
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first page is loaded with flag true, so no cursor is sent and a success replaces the
        // list.
        setTitleForNavbar("全部评论");
        getCardCommentList(true);
    }

    /**
     * flag true means refresh: no nextid is sent, and the list is cleared before the results are
     * added. flag false means the next page. For example, with 10 comments loaded and a last id of
     * 57, pull-up sends nextid=57 and size=10 and appends the reply, giving 20 items.
     */
    private void getCardCommentList(boolean flag) {
        Map<String, String> mParams = new HashMap<>();

        // The empty check stops get(size - 1) from failing. An empty list on pull-up sends no
        // cursor and just appends the first page.
        if (!flag && cardCommentlist.size() > 0) {
            mParams.put("nextid", cardCommentlist.get(cardCommentlist.size() - 1).id + "");
        }
        mParams.put("type", "cardcomments");
        // refid is sent only when the commentId extra is non-empty. Without it, the request has no
        // card filter.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("commentId"))) {
            mParams.put("refid", getIntent().getStringExtra("commentId"));
        }
        mParams.put("size", "10");
        mParams.put("token", UIUtils.getUserToken(this));
        loadData("POST", ConstantValue.COMMENT_LIST, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The refresh indicator is stopped first, whatever the outcome.
                mRefreshLayout.onRefreshComplete();
                if (200 == response.code()) {
                    LazyCardEntityResponse.CommentList commentList = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CommentList.class);
                    // If the body or its list fails to parse, the shown list is left as it was,
                    // even on a refresh.
                    if (commentList != null && commentList.list != null) {
                        // The list is cleared only after a good reply, so a failed refresh keeps
                        // the old comments on screen.
                        if (flag) {
                            cardCommentlist.clear();
                        }
                        cardCommentlist.addAll(commentList.list);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-200 body is read as YnError, and its message is shown as a toast.
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The error path must also stop the indicator, or it would keep spinning.
                mRefreshLayout.onRefreshComplete();
                UIUtils.handleFailure(context, response);
            }
        });
    }
}
