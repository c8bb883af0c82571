/*
 * Lists the user's application records, fetched with a POST to ConstantValue.SHENQING_RECORD that
 * carries the user token. The response is copied into shenQingList, the list shared with
 * ShenQingRecordAdapter, and a SmartLoadingLayout shows the loading, done, empty or error state.
 * Pull-down, pull-up and the error retry button all reload the whole list. Tapping a row first
 * logs a visit through goRecord and then opens the record according to its androidStatus. The row
 * title, device ID and, for a logged-in user, the stored phone are then sent as an analytics
 * event.
 */
package com.solvitro.app.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.adapter.ShenQingRecordAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.common.GlobalParams;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.multiplestateview.DefaultLoadingLayout;
import com.solvitro.app.multiplestateview.SmartLoadingLayout;
import com.solvitro.app.refresh.OnRefreshListener;
import com.solvitro.app.refresh.PullRefreshLayout;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.PhoneUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.webview.BorrowMoneyActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShQActivity extends BaseActivity implements ShenQingRecordAdapter.OnItemClickListener {

    private static final String TAG = MyShQActivity.class.getSimpleName();
    private static final String PAGENAME = "我的申请";

    private ShenQingRecordAdapter mAdapter;
    private PullRefreshLayout mRefreshLayout;
    private DefaultLoadingLayout mLayout;
    /**
     * Holds the list object from the last reply, while shenQingList is the adapter's own list that
     * the rows are copied into.
     */
    private List<LazyCardEntityResponse.ShenQingBean> loadedShenQingList = new ArrayList<>();
    private List<LazyCardEntityResponse.ShenQingBean> shenQingList = new ArrayList<>();
    private ListView shenQingLV;
    private boolean isStart = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_center_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
        setTitleColorForNavbar(Color.WHITE);
        setTitleBarBackground(R.color.text_424454);

        mRefreshLayout = getViewById(R.id.refreshLayout);
        shenQingLV = getViewById(R.id.cdkeyContentLV);
        // The loading overlay wraps the refresh layout. Its error button reloads, and its empty
        // button opens MainActivity on the GlobalParams.SECOND_FRAGMENT screen.
        mLayout = SmartLoadingLayout.createDefaultLayout(this, mRefreshLayout);
        mLayout.setErrorButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
        mLayout.setMyEmptyButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyShQActivity.this, MainActivity.class);
                intent.putExtra("whichShow", GlobalParams.SECOND_FRAGMENT);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets result code 80131 before finishing, while the nav-bar back button in
        // leftButtonClicked finishes without setting a result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            setResult(80131);

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar(UIUtils.getString(R.string.wodeshenqing));
        // The request starts before mAdapter exists, and its callback calls mAdapter, so it relies
        // on the reply arriving after the adapter is set.
        getMyShQRecordCenterList();
        mAdapter = new ShenQingRecordAdapter(context, shenQingList);
        shenQingLV.setAdapter(mAdapter);
    }


    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    private void getMyShQRecordCenterList() {
        // With no network (hasNet is read from the base class), the only steps are ending the
        // refresh animation and showing the network error; the rows stay unchanged.
        if (hasNet) {
            mLayout.onLoading();
            Map<String, String> mParams = new HashMap<>();
            mParams.put("token", UIUtils.getUserToken(this));
            // FIRST_CACHE_THEN_REQUEST asks OkGo to use a stored response for this request before
            // going to the network.
            loadData("POST", ConstantValue.SHENQING_RECORD, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    mRefreshLayout.onRefreshComplete();
                    System.out.println("浏览结果：" + response.body());
                    if (200 == response.code()) {
                        LazyCardEntityResponse.ShenqingRecord shenqingRecord = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.ShenqingRecord.class);
                        // The clear happens before the null checks. A null bean or null list
                        // therefore empties the rows and shows the error layout.
                        shenQingList.clear();
                        mAdapter.notifyDataSetChanged();
                        if (shenqingRecord != null) {
                            if (shenqingRecord.list!=null) {
                                System.out.println("数据结果为空1" + shenqingRecord.list.size());
                                // A list of five records gives onDone and five rows. An empty list
                                // gives onEmpty with the rows already cleared.
                                if (shenqingRecord.list.size() != 0) {
                                    System.out.println("数据结果为空2" + shenqingRecord.list.size());
                                    mLayout.onDone();
                                    // addAll copies the elements into the adapter's list, so the
                                    // adapter keeps the same list instance.
                                    loadedShenQingList = shenqingRecord.list;
                                    shenQingList.addAll(loadedShenQingList);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    System.out.println("数据结果为空3" + shenqingRecord.list.size());
                                    mLayout.onEmpty();
                                }
                            } else {
                                mLayout.onError();
                            }

                        } else {
                            mLayout.onError();
                        }
                    } else {
                        // A non-200 response shows its message, if it has one, and the error
                        // layout. The rows stay as they were.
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
        // Pull-down and pull-up both fetch the full list again. loadMoreData differs only in
        // setting isStart to false.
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

        // mAdapter is created in initData, so that method must run before this one.
        mAdapter.setOnItemClickListener(this);
    }

    private void loadMoreData() {
        isStart = false;
        getMyShQRecordCenterList();
    }

    private void refreshData() {
        getMyShQRecordCenterList();
    }

    @Override
    public void OnItemTypeClick(int position) {
        // The visit is logged for every tap before androidStatus is checked. A status other than
        // 1, 2, 3 or 4 opens nothing, but the analytics event is still sent.
        goRecord(shenQingList.get(position).id);
        if (3 == shenQingList.get(position).androidStatus.intValue()) {
            Uri uri = Uri.parse(shenQingList.get(position).androidUrl);
            Intent urlintent = new Intent(Intent.ACTION_VIEW, uri);
            // Finds the activities that can view the URL and pins the intent to the first match by
            // package and class name. That activity starts with FLAG_ACTIVITY_CLEAR_TOP and this
            // screen finishes; if nothing matches, nothing opens and the screen stays.
            List<ResolveInfo> activities = context.getPackageManager()
                    .queryIntentActivities(urlintent, PackageManager.GET_INTENT_FILTERS);
            if (activities.size() > 0) {
                urlintent.setClassName(activities.get(0).activityInfo.packageName,
                        activities.get(0).activityInfo.name);
                urlintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(urlintent);
                finish();
            }
        } else if (1 == shenQingList.get(position).androidStatus.intValue() || 2 == shenQingList.get(position).androidStatus.intValue()) {
            // Status 1 or 2 opens the URL inside the app. The id and tid are sent as Strings, and
            // urlstatus is sent as the Integer status.
            Intent borrowIntent = new Intent(this, BorrowMoneyActivity.class);
            borrowIntent.putExtra("title", shenQingList.get(position).name);
            borrowIntent.putExtra("url", shenQingList.get(position).androidUrl);
            borrowIntent.putExtra("id", "" + shenQingList.get(position).id);
            borrowIntent.putExtra("tid", "" + shenQingList.get(position).tid);
            borrowIntent.putExtra("urlstatus", shenQingList.get(position).androidStatus);
            startActivity(borrowIntent);
        } else if (4 == shenQingList.get(position).androidStatus.intValue()) {

            // Status 4 hands the URL to any app that resolves it. If none does, it retries with an
            // app-store details address, and if that does not resolve either, nothing opens.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(shenQingList.get(position).androidUrl));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details"));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("title", shenQingList.get(position).name);
        // The phone is added only when a user token is stored, so a logged-out tap sends just the
        // title and device ID.
        if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
            map.put("点击用户", "" + FileUtil.getUserInfo(this).phone);
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(this, "jiedaijilutiaomudianji", map);

    }

    /**
     * Sends a POST without cache that records the visit: lid is the row id, position is a fixed
     * label, and token is the user token. The reply is ignored, so a failed log has no effect on
     * navigation.
     */
    private void goRecord(int id) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("lid", "" + id);
        mParams.put("position", "daikuanliulan");
        mParams.put("token", UIUtils.getUserToken(this));
        loadData("POST", ConstantValue.RECORD_USER, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }

        });

    }
}
