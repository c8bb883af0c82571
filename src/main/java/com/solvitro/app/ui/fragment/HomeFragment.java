/*
 * Home screen that lists hot loan products. initView binds the pull-to-refresh layout and the
 * list, attaches an adapter over mBorrowDataList and posts the first request at once; each
 * pull-down refresh repeats that request. A successful response replaces the list contents and
 * refreshes the adapter, while an error body's message is shown as a toast. Tapping an item posts
 * a browse record and opens the product detail screen, or asks the main activity to open login
 * when no token is stored.
 */
package com.solvitro.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.solvitro.app.R;
import com.solvitro.app.adapter.HomeHotAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.refresh.OnRefreshListener;
import com.solvitro.app.refresh.PullRefreshLayout;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.view.listview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements OnRefreshListener, HomeHotAdapter.OnItemClickListener {


    private static final String PAGENAME = "首页";
    /**
     * Hides BaseFragment's instance TAG inside this class and is passed to setTag.
     */
    private static final String TAG = HomeFragment.class.getSimpleName();
    private PullRefreshLayout mRefreshLayout;
    /**
     * listview相关
     */
    private ScrollView mScrollView;
    private MyListView mListView;
    private HomeHotAdapter mBorrowAdapter;
    /**
     * The adapter and this class share this one list instance, so it is refilled in place rather
     * than replaced.
     */
    private List<LazyCardEntityResponse.YnHotLoanBean> mBorrowDataList = new ArrayList<>();
    /**
     * 网络请求
     */
    private LazyCardEntityResponse.YnHotLoan mHotLoan;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        mRefreshLayout = getViewById(R.id.refresh_layout);
        /**
         * 中间列表部分
         */
        mScrollView = getViewById(R.id.borrowScrollView);
        mListView = getViewById(R.id.borrowListView);
        mBorrowAdapter = new HomeHotAdapter(activity, mBorrowDataList);
        mListView.setAdapter(mBorrowAdapter);
        // Requests data at view creation rather than in initData, which stays empty, so loading
        // starts whether or not the fragment is visible yet.
        getBorrowDataList();
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initListener() {
        super.initListener();
        // Wired in initListener, which BaseFragment runs after initView, so mRefreshLayout and
        // mBorrowAdapter already exist.
        mRefreshLayout.setOnRefreshListener(this);
        mBorrowAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 请求热门借款集合数据
     */
    private void getBorrowDataList() {
        System.out.println("长度是：" + mBorrowDataList.size());
        Map<String, String> mParams = new HashMap<>();
        // Always requests page 0; pull-up load-more does nothing.
        mParams.put("pno", "0");
        loadData("POST", ConstantValue.LOANHOT_LIST, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // The dialog shown here is closed in onFinish, which also ends the refresh
                // animation after both success and error.
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                System.out.println("结果0：" + response.body());
                UIUtils.handleFailure(activity,response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                mRefreshLayout.onRefreshComplete();
            }

            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("结果1：" + response.body());
                // Only a 200 response whose parsed list is non-null replaces the data; otherwise
                // the current items stay on screen.
                if (200 == response.code()) {
                    mHotLoan = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnHotLoan.class);
                    if (mHotLoan != null && mHotLoan.list != null) {
                        mBorrowDataList.clear();
                        mBorrowDataList.addAll(mHotLoan.list);
                        if (mBorrowAdapter != null) mBorrowAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Other codes are parsed as an error object, and its message is shown if
                    // parsing succeeds.
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(),LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }
        });
    }


    @Override
    public void onPullDownRefresh() {
        getBorrowDataList();
    }

    @Override
    public void onPullUpRefresh() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair clears the saved mHaveMessage flag.
        if (requestCode == 8003 && resultCode == 80130) {
            SharedPreferencesUtils.saveboolean(activity, "mHaveMessage", false);
        }
    }

    @Override
    public void OnItemTypeClick(int position) {
        // Stops any refresh animation before the tap is handled.
        mRefreshLayout.onRefreshComplete();
        // Taps that CommonUtils reports as a fast double click are ignored.
        if (!CommonUtils.isFastDoubleClick()) {
            if (StringUtils.isEmpty(FileUtil.getToken(activity))) {
                MainActivity.getMainClass().goLogin("", "", 0);
            } else {
                // Posts the browse record with the product id and logs a tracking event before the
                // detail screen opens.
                goLiuLanRecord("" + mBorrowDataList.get(position).id);
                UIUtils.utrack(getActivity(), "chanpinxiangqing");
                if (mBorrowDataList.size() != 0) {
                    Intent intent = new Intent(activity, ProductDetailActivity.class);
                    // The product id is passed as a string extra, along with a marker for where
                    // the detail screen was opened from.
                    intent.putExtra("productId", "" + mBorrowDataList.get(position).id);
                    intent.putExtra("loanposition", "hotdetail");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 浏览记录
     */
    private void goLiuLanRecord(String id) {
        Map<String, String> mParams = new HashMap<>();
        // Sent with the user token and a fixed position value; the response is ignored.
        mParams.put("loanId", "" + id);
        mParams.put("position", "loandetail");
        mParams.put("token", UIUtils.getUserToken(getActivity()));
        loadData("POST", ConstantValue.LIULAN_RECORD, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }
}
