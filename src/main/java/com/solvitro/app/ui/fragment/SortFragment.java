/*
 * Shows a loan list filtered by one sort key passed in through the fragment arguments. newInstance
 * stores the key under "typeid". initView binds HomeHotAdapter to mBorrowDataList, and the request
 * in initData refills that same list in place, so a notify is enough to redraw. Pull-down refresh
 * empties the list and repeats the request. Tapping a row posts a view record and opens the
 * product detail, or the login flow when no token is stored.
 */
package com.solvitro.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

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
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.view.listview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按排序条件展示的贷款列表
 */

public class SortFragment extends BaseFragment implements OnRefreshListener, HomeHotAdapter.OnItemClickListener {

    private PullRefreshLayout mRefreshLayout;
    private MyListView mListView;
    private HomeHotAdapter mBorrowAdapter;
    private LazyCardEntityResponse.YnHotLoan loanList;
    private List<LazyCardEntityResponse.YnHotLoanBean> mBorrowDataList = new ArrayList<>();
    /**
     * Bundle key for the sort value; newInstance writes it and getSortList reads it back.
     */
    private static String TYPE_ID = "typeid";

    /**
     * Only typeId is put into the arguments. Creating the fragment through this factory matters,
     * because getSortList calls getArguments() and reads from it.
     */
    public static SortFragment newInstance(String type, String typeId) {
        SortFragment fragment = new SortFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_ID, typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sort_fragment_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mRefreshLayout = getViewById(R.id.sort_refresh_layout);
        mListView = getViewById(R.id.sort_listView);
        // The adapter is given mBorrowDataList itself, so later clear and addAll calls on this
        // field change what it displays.
        mBorrowAdapter = new HomeHotAdapter(activity, mBorrowDataList);
        mListView.setAdapter(mBorrowAdapter);

    }

    @Override
    protected void initData() {
        getSortList();
    }

    private void getSortList() {
        Map<String, String> mParams = new HashMap<>();
        // A missing or empty typeid sends the request with no sort parameter, so the server's
        // default list comes back.
        String type_id = getArguments().getString(TYPE_ID);
        if (!StringUtils.isEmpty(type_id)) {
            mParams.put("sort", type_id);
        }
        loadData("POST", ConstantValue.LOAN_LIST, CacheMode.NO_CACHE, mParams, new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                    // A null parse or a list-less response keeps the old rows. Responses other
                    // than 200 toast the server's error message instead.
                    loanList = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnHotLoan.class);
                    if (loanList != null && loanList.list != null) {
                        mBorrowDataList.clear();
                        mBorrowDataList.addAll(loanList.list);
                        if (mBorrowAdapter != null) {
                            mBorrowAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                // Runs after both success and error, closing the loading indicator and any pull
                // animation.
                mRefreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnRefreshListener(this);
        mBorrowAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownRefresh() {
        // Emptying the list first leaves it blank while the new request runs; if that request
        // fails, it stays empty until the next refresh.
        mBorrowDataList.clear();
        mBorrowAdapter.notifyDataSetChanged();
        getSortList();
    }

    @Override
    public void onPullUpRefresh() {

    }

    /**
     * 列表项跳转进入详情
     *
     * @param position
     */
    @Override
    public void OnItemTypeClick(int position) {
        if (!CommonUtils.isFastDoubleClick()) {
            if (StringUtils.isEmpty(FileUtil.getToken(activity))) {
                MainActivity.getMainClass().goLogin("", "", 0);
            } else {
                // The view record is posted before the detail opens, and its result is not waited
                // for.
                goLiuLanRecord(mBorrowDataList.get(position).id + "");
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                intent.putExtra("productId", mBorrowDataList.get(position).id + "");
                intent.putExtra("loanposition", "hotdetail");
                startActivity(intent);
            }
        }
    }

    /**
     * 记录贷款浏览
     *
     * @param id
     */
    private void goLiuLanRecord(String id) {
        Map<String, String> mParams = new HashMap<>();
        // The id goes out as lid here, whereas SecondFragment's view record sends it as loanId.
        mParams.put("lid", id + "");
        mParams.put("position", "loandetail");
        mParams.put("token", UIUtils.getUserToken(getActivity()));
        loadData("POST", ConstantValue.LIULAN_RECORD, CacheMode.NO_CACHE, mParams, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {

            }

        });
    }
}
