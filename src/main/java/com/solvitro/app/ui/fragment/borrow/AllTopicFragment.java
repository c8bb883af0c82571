/*
 * Shows one topic's list of loan products, fetched a page at a time from the topic list endpoint
 * and shown through a BorrowProductAdapter. initView reads the topic id and source tag from the
 * arguments and loads page 1. Pull-down reloads from page 1 and pull-up asks for the next page.
 * Both go through getBorrowDataList, whose callback replaces or appends rows in a list shared with
 * the adapter. Item clicks send the user to login or to the product detail screen, and every valid
 * click is reported as an analytics event.
 */
package com.solvitro.app.ui.fragment.borrow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.refresh.OnRefreshListener;
import com.solvitro.app.refresh.PullRefreshLayout;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.ui.activity.login.JuneLoginActivity;
import com.solvitro.app.ui.fragment.BaseFragment;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.PhoneUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllTopicFragment extends BaseFragment implements OnRefreshListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = AllTopicFragment.class.getSimpleName();
    /**
     * ARG_POSITION holds the int sent to the server as the topic "id". ARG_WHERE holds a string
     * that is passed on to the detail screen as "loanposition".
     */
    private static final String ARG_POSITION = "which_position";
    private static final String ARG_WHERE = "position";

    private static final String PAGENAME = "借贷产品列表界面";

    private PullRefreshLayout mRefreshLayout;
    private ListView mListView;
    private BorrowProductAdapter mBorrowAdapter;
    private int selectPosition;
    private String whereFrom;

    /**
     * The adapter holds this same list instance, so rows change only by mutating it in place and
     * then calling notifyDataSetChanged; assigning a new list here would disconnect the adapter.
     */
    private List<LazyCardEntityResponse.BorrowDetails> mBorrowDataList = new ArrayList<>();
    /**
     * One-based page number of the last request: reset to 1 by pull-down, incremented by pull-up.
     */
    private int mStartPage = 1;
    /**
     * Counts valid item clicks for the life of this fragment instance; the running total is sent
     * with each analytics event.
     */
    private int clickTimes = 0;

    /**
     * Fragments should be created here so that initView finds both arguments; getArguments() would
     * otherwise be null.
     */
    public static AllTopicFragment newInstance(int position, String which) {
        AllTopicFragment fragment = new AllTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        bundle.putString(ARG_WHERE, which);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_topic_borrow_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        // An absent position argument reads as 0, so the request would ask for topic id "0".
        selectPosition = getArguments().getInt(ARG_POSITION);
        whereFrom = getArguments().getString(ARG_WHERE);
        System.out.println("位置：" + whereFrom);
        mRefreshLayout = getViewById(R.id.refresh_layout);
        mListView = getViewById(R.id.content_list);
        mBorrowAdapter = new BorrowProductAdapter(activity, mBorrowDataList);
        mListView.setAdapter(mBorrowAdapter);
        // The first page is requested as soon as the views exist, before initListener attaches the
        // refresh listener.
        getBorrowDataList(mStartPage);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownRefresh() {
        mStartPage = 1;
        getBorrowDataList(mStartPage);
    }

    @Override
    public void onPullUpRefresh() {
        // The page number advances before the response arrives, so the next pull-up asks for the
        // page after this one whatever this request returns.
        mStartPage++;
        getBorrowDataList(mStartPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks at positions past the data, such as a header or footer row, are ignored entirely,
        // including for analytics.
        if (position < mBorrowDataList.size()) {
            clickTimes++;
            // An empty stored token counts as logged out, and the tap opens the login screen
            // instead of any product.
            if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                Intent intent = new Intent(activity, JuneLoginActivity.class);
                intent.putExtra("whatwhere", "home");
                startActivity(intent);
            } else {
                // Only products whose isApi is 3 open the detail screen; for any other value a
                // logged-in tap navigates nowhere but is still counted below.
                if (3 == mBorrowDataList.get(position).isApi) {
                    Intent intent = new Intent(activity, ProductDetailActivity.class);
                    intent.putExtra("productId", "" + mBorrowDataList.get(position).id);
                    intent.putExtra("loanposition", whereFrom);
                    startActivity(intent);
                }
            }
            // The event map always holds the click count and device ID; the user's phone is added
            // only when a token is present.
            HashMap<String, String> map = new HashMap<>();
            map.put("点击次数", "" + clickTimes);
            if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
            }
            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
            System.out.println("借款产品card点击事件:" + clickTimes);
            MobclickAgent.onEvent(activity, "jiekuancard", map);
        }
    }

    /**
     * Requests a page of 10 items for the current topic. For example, page 3 sends
     * id=selectPosition, pno="3", size="10" by POST with no cache.
     */
    private void getBorrowDataList(int page) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("id", "" + selectPosition);
        mParams.put("pno", "" + page);
        mParams.put("size", "10");
        loadData("POST", ConstantValue.TOPIC_LOAN_LIST, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(activity, response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the pull-to-refresh indicator stops in
                // either case.
                mRefreshLayout.onRefreshComplete();
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                    LazyCardEntityResponse.BorrowResponse borrowResponse = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.BorrowResponse.class);
                    if (borrowResponse != null && borrowResponse.list != null) {
                        // Page 1 replaces the whole list and later pages append. After a
                        // pull-down, a 10-item response leaves exactly those 10 rows; a following
                        // page 2 brings the total to 20.
                        if (page == 1) {
                            mBorrowDataList.clear();
                        }
                        mBorrowDataList.addAll(borrowResponse.list);
                        mBorrowAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-200 body is parsed as an error object, and its message is toasted when
                    // parsing succeeds.
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }
        });
    }
}
