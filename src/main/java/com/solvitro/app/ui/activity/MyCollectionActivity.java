/*
 * Shows the user's collection, loaded by a POST to ConstantValue.MY_COLLECTION. The list is loaded
 * when the screen opens and again on pull-down refresh or from the error layout's retry button. A
 * SmartLoadingLayout wraps the refresh view and switches between loading, done, empty and error
 * states to match the reply. Tapping an item opens ProductDetailActivity for a result with request
 * code 1. When that activity returns result code 1, the row at the position it returns is removed
 * locally, with no new request.
 */
package com.solvitro.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.adapter.MyCollectionAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.bean.MyCollectionBean;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.common.GlobalParams;
import com.solvitro.app.multiplestateview.DefaultLoadingLayout;
import com.solvitro.app.multiplestateview.SmartLoadingLayout;
import com.solvitro.app.refresh.OnRefreshListener;
import com.solvitro.app.refresh.PullRefreshLayout;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements OnRefreshListener ,MyCollectionAdapter.OnItemClickListener {

    private static final String TAG = MyCollectionActivity.class.getSimpleName();
    private static final String PAGENAME = "Bantuan";
    private PullRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Overlay placed around refreshLayout; it shows the loading, empty and error states in place
     * of the list.
     */
    private DefaultLoadingLayout mLayout;
    private TextView textNoData;
    private MyCollectionAdapter adapter;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_collection;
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
        setTitleForNavbar(UIUtils.getString(R.string.wodeshoucang));

        listView = getViewById(R.id.my_collection_listview);
        refreshLayout = getViewById(R.id.my_collection_refreshview);
        textNoData = getViewById(R.id.my_collection_nodata);
        refreshLayout.setOnRefreshListener(this);

        // The error button retries the same request. The empty button opens MainActivity on the
        // fragment chosen by GlobalParams.SECOND_FRAGMENT.
        mLayout = SmartLoadingLayout.createDefaultLayout(this, refreshLayout);
        mLayout.setErrorButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        mLayout.setMyEmptyButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyCollectionActivity.this, MainActivity.class);
                intent.putExtra("whichShow", GlobalParams.SECOND_FRAGMENT);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter and its listener are set up before the first request, because the callback
        // writes rows into adapter.
        adapter = new MyCollectionAdapter(this);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Two loading indicators run at once: a dialog here, and mLayout.onLoading inside getData.
        // Both callbacks call dismissLoading.
        showLoading(UIUtils.getString(R.string.progressing));
        getData();
    }

    @Override
    public void onPullDownRefresh() {
        getData();
    }

    @Override
    public void onPullUpRefresh() {

    }

    private void getData(){
        mLayout.onLoading();
        Map<String, String> mParams = new HashMap<>();
        loadData("POST", ConstantValue.MY_COLLECTION, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Both callbacks first end the pull-to-refresh animation and dismiss the dialog,
                // so the spinner stops whatever the result.
                refreshLayout.onRefreshComplete();
                dismissLoading();
                Log.i("wjh","结果："+response.body());
                // The try block also catches a reply that parses to null. getList on a null bean
                // then throws, and the screen goes to the error state with the no-data text.
                try {
                    if (200==response.code()){
                        MyCollectionBean myCollectionBean = GsonUtils.json2bean(response.body(), MyCollectionBean.class);
                        // The list replaces the adapter's rows, an empty one too. A null list leaves
                        // the current rows in place, and the layout is still marked done.
                        if (myCollectionBean.getList()!=null){
                            adapter.setList(myCollectionBean.getList());
                        }
                        mLayout.onDone();
                    }else {
                        // A non-200 body is read as an error object; one that does not parse shows
                        // no message.
                        LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                        if (ynError != null) {
                            showToast(ynError.errorMsg);
                        }
                        mLayout.onEmpty();
                        // On every non-success path the refresh view is hidden and the plain
                        // no-data text is shown in its place.
                        refreshLayout.setVisibility(View.GONE);
                        textNoData.setVisibility(View.VISIBLE);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("wjh","解析出错");
                    mLayout.onError();
                    refreshLayout.setVisibility(View.GONE);
                    textNoData.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.i("wjh", "结果：请求失败");
                refreshLayout.onRefreshComplete();
                dismissLoading();
                mLayout.onError();
                refreshLayout.setVisibility(View.GONE);
                textNoData.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * requestCode is not checked; only resultCode 1 counts. That code removes the row at the
     * returned position, which defaults to 0 when the extra is missing. This is the position this
     * screen sent in OnItemTypeClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==1){
            int position = data.getIntExtra("position", 0);
            adapter.getList().remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    public void OnItemTypeClick(MyCollectionBean.ListBean bean,int position) {
        // Records an analytics event for opening the product detail screen.
        UIUtils.utrack(this,"chanpinxiangqing");
        Intent intent = new Intent(this, ProductDetailActivity.class);
        // The product id is sent as a String, made by joining it with an empty string. The row
        // position goes with it so it can be returned in the result.
        intent.putExtra("productId", bean.getId()+"");
        intent.putExtra("loanposition", "hotdetail");
        intent.putExtra("position",position);
        startActivityForResult(intent,1);
    }
}
