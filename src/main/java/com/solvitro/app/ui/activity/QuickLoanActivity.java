/*
 * Shows a paged, pull-to-refresh list of quick-loan products and opens a product's detail when one
 * is tapped. Pages are requested by number with a size of 10. Pulling down resets paging and
 * replaces the list, while pulling up requests the next page and appends it. The counters current
 * and pno and the flag isStart are shared between the refresh handlers and the response callback,
 * which uses isStart to decide whether to clear the list before adding to it.
 */
package com.solvitro.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.adapter.FastLoanAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.refresh.OnRefreshListener;
import com.solvitro.app.refresh.PullRefreshLayout;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickLoanActivity extends BaseActivity implements FastLoanAdapter.OnItemClickListener {
    private static final String TAG = QuickLoanActivity.class.getSimpleName();
    private static final String PAGENAME = "极速借贷";
    private PullRefreshLayout mRefreshLayout;
    private ListView fastLoanLV;
    /**
     * The next page number to request; it advances only after a page has been parsed.
     */
    private int current = 1;
    private int pno = 1;
    private int size = 10;
    private FastLoanAdapter mAdapter;
    /**
     * 贷款借款列表
     */
    private List<LazyCardEntityResponse.FastLoanBean> fastLoanList = new ArrayList<>();
    private List<LazyCardEntityResponse.FastLoanBean> loadedFastLoanList = new ArrayList<>();
    /**
     * When true, the next successful response replaces the list instead of appending. It starts
     * true, so the first load behaves like a refresh.
     */
    private boolean isStart = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_quick_loan_layout;
    }

    @Override
    protected void initView(Bundle bundle) {
        setTag(TAG);
        setPageName(PAGENAME);
        // 设置navigation
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
        // 设置标题背景色
        setTitleBarBackground(R.color.titleBar);
        setTitleColorForNavbar(Color.BLACK);
        // 获取控件
        mRefreshLayout = getViewById(R.id.refreshLayout);
        fastLoanLV = getViewById(R.id.cdkeyContentLV);
    }

    @Override
    protected void initData(Bundle bundle) {
        setTitleForNavbar("极速借款");
        // The request is sent before the adapter exists; its callback runs later and relies on
        // mAdapter having been set by then.
        getFastLoanList("" + size, "" + pno);
        // The adapter wraps fastLoanList itself, so adding to that list and calling
        // notifyDataSetChanged updates the rows.
        mAdapter = new FastLoanAdapter(context, fastLoanList);
        fastLoanLV.setAdapter(mAdapter);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    private void getFastLoanList(String size, String pno) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("pno", pno);
        mParams.put("size", size);
        loadData("POST", ConstantValue.QUICK_LOAN_LIST, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The pull indicator stops for every response code, not only for 200.
                mRefreshLayout.onRefreshComplete();
                // On a refresh the list is emptied before the code is checked, so a non-200 answer
                // to a refresh leaves the list empty.
                if (isStart) {
                    fastLoanList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (200 == response.code()) {
                    LazyCardEntityResponse.FastLoan fastLoan = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.FastLoan.class);
                    if (fastLoan != null) {
                        loadedFastLoanList = fastLoan.list;
                        fastLoanList.addAll(loadedFastLoanList);
                        mAdapter.notifyDataSetChanged();
                        // For example, the first load sends pno 1 and then sets current to 2. A
                        // pull-up then sends pno 2 and on success sets current to 3. If a page is
                        // not parsed, current stays the same and the next pull-up asks for that
                        // page again.
                        current++;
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
                mRefreshLayout.onRefreshComplete();
                UIUtils.handleFailure(context, response);
            }
        });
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

        // mAdapter is created in initData, so that method must have run before this one.
        mAdapter.setOnItemClickListener(this);
    }


    private void loadMoreData() {
        isStart = false;
        // Taking pno from current requests the page after the last one loaded.
        pno = current;
        getFastLoanList("" + size, "" + pno);
    }

    private void refreshData() {
        isStart = true;
        pno = 1;
        // Refresh restores the defaults of all three counters, so the next page request starts
        // again from page 1 with size 10.
        size = 10;
        current = 1;
        getFastLoanList("" + size, "" + pno);
    }

    @Override
    public void OnItemTypeClick(int position) {
        Intent fastIntent = new Intent(this, FastLoanActivity.class);
        // The position indexes fastLoanList, which is the same list the adapter shows, so it picks
        // the tapped row's bean; both its id and the position are passed on.
        fastIntent.putExtra("sid", fastLoanList.get(position).id);
        fastIntent.putExtra("showPosition", position);
        startActivity(fastIntent);
    }
}
