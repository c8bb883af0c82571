/*
 * Shows help articles in a paged list with pull-down refresh and pull-up load-more. initData
 * requests page 1 and binds the adapter to helpCenterBeanList, and every later clear or addAll on
 * that list is followed by notifyDataSetChanged. refreshData resets the paging counters and sets
 * isStart so the next success replaces the list; loadMoreData requests page current and appends. A
 * tap on an item opens its URL in H5Activity.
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
import com.solvitro.app.adapter.HelpCenterAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.refresh.OnRefreshListener;
import com.solvitro.app.refresh.PullRefreshLayout;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.webview.H5Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpCenterActivity extends BaseActivity implements HelpCenterAdapter.OnItemClickListener{

    private HelpCenterAdapter mAdapter;
    private PullRefreshLayout mRefreshLayout;
    private ListView helpCenterLV;
    /**
     * The next page number to request; it starts at 1 and advances only after a successful parse.
     */
    private int current = 1;
    /**
     * The page number sent with the most recent request.
     */
    private int pno = 1;
    private int size = 10;
    private List<LazyCardEntityResponse.HelpCenterBean> loadedHelpCenterBeanList = new ArrayList<>();
    private List<LazyCardEntityResponse.HelpCenterBean> helpCenterBeanList = new ArrayList<>();

    private static final String PAGENAME = "Bantuan";
    private static final String TAG = HelpCenterActivity.class.getSimpleName();
    /**
     * When true, the next successful response clears the list before adding, so the list is
     * replaced instead of extended.
     */
    private boolean isStart = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_center_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);//设置返回键
        setVisibilityForNavButton(ButtonType.RIGHT, false);//设置右键是否可见
        setVisibilityForNavButton(ButtonType.SECONDARY, false);//设置重载键是否可见，该重载键一般用于刷新界面时使用
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);//设置返回按键图片
        setTitleColorForNavbar(Color.WHITE);
        setTitleBarBackground(R.color.text_424454);

        mRefreshLayout = getViewById(R.id.refreshLayout);
        helpCenterLV = getViewById(R.id.cdkeyContentLV);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar(UIUtils.getString(R.string.helpcenter));
        getHelpCenterList("10","1");
        // The adapter holds helpCenterBeanList itself, so clearing or adding to that list and then
        // notifying updates the ListView.
        mAdapter = new HelpCenterAdapter(context,helpCenterBeanList);
        helpCenterLV.setAdapter(mAdapter);
    }

    @Override
    protected void leftButtonClicked(View sender) {
        super.leftButtonClicked(sender);
        this.finish();
    }

    /**
     * 获取帮助中心列表
     */
    private void getHelpCenterList(String size,String pno) {
        // Without a network connection no request is sent; the refresh spinner is stopped and a
        // network error is shown.
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            if (!StringUtils.isEmpty(pno)) {
                mParams.put("pno",pno);
            }
            if (!StringUtils.isEmpty(size)) {
                mParams.put("size",size);
            }
            loadData("GET", ConstantValue.HELP_CENTER, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("帮助中心结果："+response.body());
                    // The refresh spinner is stopped on success, on error and when offline, so it
                    // never stays spinning.
                    mRefreshLayout.onRefreshComplete();
                    // Only a refresh or the first load clears the list; load-more keeps earlier
                    // pages.
                    if (isStart) {
                        helpCenterBeanList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (200 == response.code()) {
                        LazyCardEntityResponse.HelpCenter helpCenters = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.HelpCenter.class);
                        if (helpCenters != null) {
                            loadedHelpCenterBeanList = helpCenters.list;
                            helpCenterBeanList.addAll(loadedHelpCenterBeanList);

                            mAdapter.notifyDataSetChanged();
                            // Example: after a refresh current is 1; page 1 loads and current
                            // becomes 2, so the next load-more asks for pno 2 and then current
                            // becomes 3.
                            current++;
                        }

                    }else {
                        // A non-200 response is parsed as an error body and its errorMsg is shown
                        // as a toast; current does not change.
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

        } else {
            mRefreshLayout.onRefreshComplete();
            showNetError();
        }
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

        // mAdapter must already exist here; it is created in initData.
        mAdapter.setOnItemClickListener(this);



    }

    private void loadMoreData() {
        isStart = false;
        // Requests the page held in current and appends it to the list.
        pno = current;
        getHelpCenterList(""+size,""+pno);
    }

    private void refreshData() {
       isStart = true;
        pno = 1;
        // Resets page size and counters so the request asks for page 1 again with 10 items.
        size = 10;
        current = 1;
        getHelpCenterList(""+size,""+pno);
    }

    @Override
    public void OnItemTypeClick(int position) {
        // h5网页
        Intent helpIntent = new Intent(HelpCenterActivity.this, H5Activity.class);
        // The position indexes helpCenterBeanList, the same list the adapter displays.
        helpIntent.putExtra("title", helpCenterBeanList.get(position).title);
        helpIntent.putExtra("url", helpCenterBeanList.get(position).url);

        startActivity(helpIntent);

    }



}
