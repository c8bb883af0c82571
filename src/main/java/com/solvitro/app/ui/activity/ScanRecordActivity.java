/*
 * Shows the signed-in user's browsing history in a pull-to-refresh list. A loading layout wraps
 * the list and switches between loading, done, empty and error states. Every fetch posts the user
 * token and replaces the whole list, so pull-down, pull-up and the error layout's retry button all
 * reload the same full history. Tapping an entry opens its product detail, or starts login when no
 * token is stored. The back key finishes with a result code set, while the nav button finishes
 * without one.
 */
package com.solvitro.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.adapter.ScanRecordAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.common.GlobalParams;
import com.solvitro.app.multiplestateview.DefaultLoadingLayout;
import com.solvitro.app.multiplestateview.SmartLoadingLayout;
import com.solvitro.app.refresh.OnRefreshListener;
import com.solvitro.app.refresh.PullRefreshLayout;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanRecordActivity extends BaseActivity implements ScanRecordAdapter.OnItemClickListener {
    private static final String TAG = ScanRecordActivity.class.getSimpleName();
    private static final String PAGENAME = "Riwayat penjelajahan";
    private ListView scanRecordLV;
    private PullRefreshLayout mRefreshLayout;
    private int size = 10;
    private ScanRecordAdapter mAdapter;
    /**
     * 浏览记录
     */
    private List<LazyCardEntityResponse.ShenQingBean> loadedScanRecordList = new ArrayList<>();
    private List<LazyCardEntityResponse.ShenQingBean> scanRecordList = new ArrayList<>();
    /**
     * 加载布局
     */
    private DefaultLoadingLayout mLayout;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_center_layout;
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
        setTitleColorForNavbar(Color.WHITE);
        setTitleBarBackground(R.color.text_424454);
        // 获取控件
        mRefreshLayout = getViewById(R.id.refreshLayout);
        scanRecordLV = getViewById(R.id.cdkeyContentLV);
        // The layout wraps mRefreshLayout to show the loading, content, empty and error states. It
        // must exist before getScanRecordCenterList runs, because that method switches between
        // these states.
        mLayout = SmartLoadingLayout.createDefaultLayout(this, mRefreshLayout);
        // The retry button on the error state runs the same full fetch as a pull-down.
        mLayout.setErrorButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        //给按钮添加回到到首页的功能
        mLayout.setMyEmptyButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty state's button asks MainActivity, through the "whichShow" extra, to
                // show GlobalParams.SECOND_FRAGMENT; this activity is not finished, so it stays on
                // the back stack.
                Intent intent = new Intent(ScanRecordActivity.this, MainActivity.class);
                intent.putExtra("whichShow", GlobalParams.SECOND_FRAGMENT);
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is handled here; returning true consumes it, so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The caller receives this fixed result code before the screen closes; the nav button
            // path below does not set it.
            setResult(80131);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData(Bundle bundle) {
        setTitleForNavbar(UIUtils.getString(R.string.liulanjilu));
        // The fetch is started before the adapter is attached; the response arrives later and uses
        // mAdapter.
        getScanRecordCenterList();
        mAdapter = new ScanRecordAdapter(context, scanRecordList);
        scanRecordLV.setAdapter(mAdapter);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    /**
     * 获取浏览记录
     */
    private void getScanRecordCenterList() {
        // Without a network, no request is made and the loading state is not entered; only the
        // network error is shown and the pull indicator stops.
        if (hasNet) {
            mLayout.onLoading();
            Map<String, String> mParams = new HashMap<>();
            // The request identifies the user by the token from UIUtils.getUserToken.
            mParams.put("token", UIUtils.getUserToken(this));
            // FIRST_CACHE_THEN_REQUEST lets OkGo serve a cached response and then query the
            // network. Because the list is cleared before each result is added, whichever response
            // is applied replaces the history shown.
            loadData("POST", ConstantValue.USER_RECORD, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    mRefreshLayout.onRefreshComplete();
                    System.out.println("浏览结果：" + response.body());
                    if (200 == response.code()) {
                        LazyCardEntityResponse.ScanRecord scanRecords = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.ScanRecord.class);
                        // The list is cleared before the body is checked, so a success replaces
                        // the whole history rather than appending to it; a body without a list
                        // shows the error layout.
                        scanRecordList.clear();
                        mAdapter.notifyDataSetChanged();
                        if (scanRecords != null && scanRecords.list != null) {
                            System.out.println("数据结果为空1" + scanRecords.list.size());
                            // A present but empty list switches to the empty state with its home
                            // button; a non-empty list switches to the content.
                            if (scanRecords.list.size() != 0) {
                                System.out.println("数据结果为空2" + scanRecords.list.size());
                                mLayout.onDone();
                                loadedScanRecordList = scanRecords.list;
                                scanRecordList.addAll(loadedScanRecordList);
                                mAdapter.notifyDataSetChanged();

                            } else {
                                System.out.println("数据结果为空3" + scanRecords.list.size());
                                mLayout.onEmpty();
                            }
                        } else {
                            mLayout.onError();
                        }
                    } else {
                        // A non-200 body is read as an error object and its message is toasted;
                        // the error layout replaces the loading one.
                        LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                        if (ynError != null) {
                            showToast(ynError.errorMsg);
                        }
                        mLayout.onError();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // A transport failure shows the error state with its retry button; unlike the
                    // non-200 path, no message is toasted.
                    mLayout.onError();
                    mRefreshLayout.onRefreshComplete();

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

        mAdapter.setOnItemClickListener(this);

    }

    /**
     * No page number is sent, so a pull-up reloads and replaces the whole history exactly like a
     * pull-down.
     */
    private void loadMoreData() {
        getScanRecordCenterList();
    }

    private void refreshData() {
        getScanRecordCenterList();
    }

    @Override
    public void OnItemTypeClick(int position) {
        // isFastDoubleClick filters rapid repeated taps, so one tap does not open two screens.
        if (!CommonUtils.isFastDoubleClick()) {
            // The login check reads the token through FileUtil.getToken, while the request above
            // uses UIUtils.getUserToken.
            if (StringUtils.isEmpty(FileUtil.getToken(this))) {
                // Without a stored token, login is started through MainActivity's static accessor,
                // passing two empty strings and 0.
                MainActivity.getMainClass().goLogin("", "", 0);
            } else {
                Intent intent = new Intent(this, ProductDetailActivity.class);
                // The product id is passed as a string, with "hotdetail" as the loanposition
                // source tag.
                intent.putExtra("productId", "" + scanRecordList.get(position).id);
                intent.putExtra("loanposition", "hotdetail");
                startActivity(intent);
            }
        }
    }
}
