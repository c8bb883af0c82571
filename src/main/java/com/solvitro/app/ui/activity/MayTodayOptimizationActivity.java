/*
 * Shows a list of today's picks fetched with a POST to ConstantValue.TODAY_OPTIMIZATION, with a
 * footer view under the list. The request is sent from initData and its callback fills todayList
 * in place. The same list object is given to TodayOptimizationAdapter, so a notifyDataSetChanged
 * call is enough to redraw the rows. A non-200 reply shows the server's error message, and a
 * failed request is passed to UIUtils.handleFailure. Item clicks reach OnItemTypeClick through the
 * adapter's listener, which initListener registers.
 */
package com.solvitro.app.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.adapter.TodayOptimizationAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 今日优选界面
 */

public class MayTodayOptimizationActivity extends BaseActivity implements TodayOptimizationAdapter.OnItemClickListener {

    private static final String TAG = MayTodayOptimizationActivity.class.getSimpleName();
    private static final String PAGENAME = "今日优选页面";

    private ListView optimizationLV;
    private TodayOptimizationAdapter optimizationAdapter;
    private View footView;
    /**
     * The adapter holds this same list instance, so the callback clears and refills it rather than
     * assigning a new list.
     */
    private List<LazyCardEntityResponse.OptimizationRewardDetail> todayList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_optimization_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, true);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);

        optimizationLV = getViewById(R.id.optimizationLV);
    }


    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("今日优选");
        setSecondaryTitleForNavbar("全部优惠");
        // Passing a null parent inflates the footer with no layout params from a parent, so the
        // footer's root size comes from what ListView assigns.
        footView = LayoutInflater.from(this).inflate(R.layout.optimization_foot, null);
        // The request goes out before the adapter is built, but its callback calls
        // optimizationAdapter. It therefore relies on the reply arriving after the adapter has
        // been created.
        getTodayOptimizationData();
        optimizationAdapter = new TodayOptimizationAdapter(context, todayList);
        // Adding the footer before setAdapter is the order that older ListView versions require;
        // there, adding a footer after the adapter is set throws.
        optimizationLV.addFooterView(footView);
        optimizationLV.setAdapter(optimizationAdapter);
    }

    private void getTodayOptimizationData() {
        Map<String, String> mParams = new HashMap<>();
        loadData("POST", ConstantValue.TODAY_OPTIMIZATION, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                    LazyCardEntityResponse.OptimizationReward optimizationReward = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.OptimizationReward.class);
                    // A reply that fails to parse, or one with no list, leaves the current rows as
                    // they are. An empty list clears them.
                    if (optimizationReward != null && optimizationReward.list != null) {
                        todayList.clear();
                        todayList.addAll(optimizationReward.list);
                        optimizationAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-200 body is read as an error object, and its errorMsg is shown as a
                    // toast only if that object parses.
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
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    protected void secondButtonClicked(View v) {
        super.secondButtonClicked(v);
        if (CommonUtils.isFastDoubleClick())
            return;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // optimizationAdapter is created in initData, so this needs initData to have run already.
        optimizationAdapter.setOnItemClickListener(this);
    }

    @Override
    public void OnItemTypeClick(int position) {
        // Positions at or past the end of todayList return at once; with three rows, position 3
        // does nothing.
        if (position >= todayList.size())
            return;
    }
}
