/*
 * Shows a two-column staggered grid of loan products from the LOAN_LIST endpoint and lets the user
 * re-sort it. initView sets up the grid and starts two requests: one for the loan list, and one
 * for the sort options, whose keys and labels fill two parallel lists. A chosen sort position,
 * whether tapped in a popup list or passed to uplodeSecondFragment, is turned into a key and
 * stored in uploadSort. getBorrowDataList reads uploadSort and uploadChoose on every call and
 * sends whichever is non-empty. Pull-down refresh repeats both requests, and tapping a grid item
 * opens the product detail, or the login flow when no token is stored.
 */
package com.solvitro.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.solvitro.app.R;
import com.solvitro.app.adapter.LoanSortAdapter;
import com.solvitro.app.adapter.MyRecyclerViewAdapter;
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
import com.solvitro.app.view.DividerGridItemDecoration;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类页面
 *
 */
public class SecondFragment extends BaseFragment implements OnRefreshListener, MyRecyclerViewAdapter.OnHomerecycleItemClickListener {

    /**
     * Several fields (mBorrowDataList, mTitles, fragments) stay empty here.
     */
    private static final String TAG = SecondFragment.class.getSimpleName();
    private static final String PAGENAME = "Tab";
    private PullRefreshLayout mRefreshLayout;
    String[] mTitles;
    private MyRecyclerViewAdapter mBorrowAdapter;
    private RecyclerView mListView;
    private List<LazyCardEntityResponse.YnHotLoanBean> mBorrowDataList = new ArrayList<>();
    private EasyPopup mSortPop;
    private EasyPopup mChoosePop;
    private ListView lv;
    private ListView chooseLV;
    public LoanSortAdapter sortAdapter;
    public LoanSortAdapter chooseAdapter;
    /**
     * Holds the last parsed loan-list response; the grid draws from the adapter's own list, which
     * is refilled from this object on each successful load.
     */
    private LazyCardEntityResponse.YnHotLoan loanList;
    /**
     * uploadSortKeyList and showSortValueList are parallel: index i holds the key sent to the
     * server and the label shown for the same option, so a tapped row position maps straight to
     * its key. The two choose lists pair up the same way.
     */
    private List<String> uploadSortKeyList = new ArrayList<>();
    private List<String> uploadChooseKeyList = new ArrayList<>();
    private List<String> showSortValueList = new ArrayList<>();
    private List<String> showChooseValueList = new ArrayList<>();
    private ImageView shaixuan_IV;
    /**
     * Current sort key and loan type id; both stay null until the user picks one, and until then
     * getBorrowDataList sends no sort or tid parameter.
     */
    private String uploadSort;
    private String uploadChoose;

    final ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_second_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setTag(TAG);
        setPageName(PAGENAME);

        mRefreshLayout = getViewById(R.id.refresh_layout);
        mListView = getViewById(R.id.secondLV);
        shaixuan_IV = getViewById(R.id.shaixuan_IV);
        mListView = getViewById(R.id.secondLV);
        //网格布局
        mListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mBorrowAdapter = new MyRecyclerViewAdapter(activity);
        mListView.setAdapter(mBorrowAdapter);
        int color = getResources().getColor(R.color.ditu);
        // Every item gets spacing of 8 in this color on all four sides, because the override
        // returns true for each side whatever the position.
        mListView.addItemDecoration(new DividerGridItemDecoration(getActivity(), 8, color) {
            public boolean[] getItemSidesIsHaveOffsets(int position) {
                boolean[] booleans = new boolean[4];
                booleans[0] = true;
                booleans[1] = true;
                booleans[2] = true;
                booleans[3] = true;
                return booleans;
            }

        });
        // The list request goes out first with no sort or type, so the first grid is in the
        // server's default order. The sort-options callback that notifies sortAdapter runs
        // asynchronously, after this method has created that adapter.
        getBorrowDataList();
        getSortData();
        // Built over showSortValueList so that getSortData's callback, which refills that list,
        // can refresh this adapter.
        sortAdapter = new LoanSortAdapter(getActivity(), showSortValueList);
    }

    @Override
    protected void initData() {

    }

    protected void initListener() {
        super.initListener();
        // Refresh gestures now reach onPullDownRefresh and onPullUpRefresh, and grid taps reach
        // OnHomeRecycleItemTypeClick.
        mRefreshLayout.setOnRefreshListener(this);
        mBorrowAdapter.setOnItemClickListener(this);
        shaixuan_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come too quickly after the previous one are ignored; the action itself
                // is handed to MainActivity.
                if (!CommonUtils.isFastDoubleClick()) {
                    MainActivity.getMainClass().paixuButtonClicked();
                }
            }
        });
    }

    /**
     * 获取贷款列表
     */
    private void getBorrowDataList() {
        System.out.println(uploadSort + "长度是：" + uploadChoose);
        Map<String, String> mParams = new HashMap<>();
        // Each filter is optional. For example, uploadSort "2" with uploadChoose null sends a body
        // of only sort=2.
        if (!StringUtils.isEmpty(uploadSort)) {
            mParams.put("sort", uploadSort);
        }
        if (!StringUtils.isEmpty(uploadChoose)) {
            mParams.put("tid", uploadChoose);
        }

        loadData("POST", ConstantValue.LOAN_LIST, CacheMode.NO_CACHE, mParams, new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // A loading indicator is shown for each request; onFinish dismisses it whether the
                // request succeeded or failed.
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(activity, response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("结果12：" + response.body());
                // Only HTTP 200 is treated as data. For any other code, the body is parsed as an
                // error object and its message is toasted.
                if (200 == response.code()) {
                    loanList = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnHotLoan.class);
                    // A null parse or a missing list leaves the current grid as it is. Otherwise
                    // the adapter's list is cleared and replaced, and getRandomHeight receives the
                    // new items before the redraw.
                    if (loanList != null && loanList.list != null) {
                        mBorrowAdapter.getList().clear();
                        mBorrowAdapter.getList().addAll(loanList.list);
                        mBorrowAdapter.getRandomHeight(loanList.list);
                        mBorrowAdapter.notifyDataSetChanged();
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
                // Also ends the pull-down animation; this runs for every load, including loads
                // started from initView or a popup.
                mRefreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * Builds two popups from the same layout_left_pop layout. Both close on an outside tap and dim
     * the background by 0.4. The sort popup fills the width, and only the type popup names
     * mListView as the view to dim.
     */
    private void initWeiboPop() {
        //创建并设置
        mSortPop = new EasyPopup(activity)
                .setContentView(R.layout.layout_left_pop)
                .setAnimationStyle(R.style.WeiboPopAnim)
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //允许背景变暗
                .setBackgroundDimEnable(true)
                .setWidth(ViewGroup.LayoutParams.FILL_PARENT)
                //变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.4f)
                .createPopup();

        //创建并设置
        mChoosePop = new EasyPopup(activity)
                .setContentView(R.layout.layout_left_pop)
                .setAnimationStyle(R.style.WeiboPopAnim)
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.4f)
                .setDimView(mListView)
                .createPopup();

        mChoosePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        mSortPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Must run after initWeiboPop, because it reads the list view inside each popup. sortAdapter
     * is replaced with a new adapter over the same showSortValueList. Choosing a row highlights
     * it, stores the key at that index, closes the popup and reloads the grid with the new filter.
     */
    private void fillData() {
        lv = mSortPop.getView(R.id.lv);
        sortAdapter = new LoanSortAdapter(getActivity(), showSortValueList);
        lv.setAdapter(sortAdapter);

        chooseLV = mChoosePop.getView(R.id.lv);
        chooseAdapter = new LoanSortAdapter(getActivity(), showChooseValueList);
        chooseLV.setAdapter(chooseAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sortAdapter.clearSelection(i);
                sortAdapter.notifyDataSetChanged();
                // Relies on the key and label lists having the same length and order, so row i's
                // label and key belong to the same option.
                uploadSort = uploadSortKeyList.get(i);
                mSortPop.dismiss();
                getBorrowDataList();
            }
        });

        chooseLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                chooseAdapter.clearSelection(i);
                chooseAdapter.notifyDataSetChanged();
                // The type id stored here goes out as tid on the next list request, alongside any
                // sort already chosen.
                uploadChoose = uploadChooseKeyList.get(i);
                mChoosePop.dismiss();
                getBorrowDataList();
            }
        });
    }

    /**
     * 排序选项
     */
    private void getSortData() {
        // The key and label lists are cleared and refilled together when the options arrive.
        System.out.println("结果");
        Map<String, String> mParams = new HashMap<>();
        // GET with an empty params map. Each option returned carries a key, which is sent as sort,
        // and a value, which is shown.
        loadData("GET", ConstantValue.LOAN_SORT, CacheMode.NO_CACHE, mParams, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("结果3：" + response.body());
                if (200 == response.code()) {
                    LazyCardEntityResponse.LoanSorts loanSorts = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.LoanSorts.class);
                    if (loanSorts != null && loanSorts.list != null) {
                        List<LazyCardEntityResponse.LoanSortBean> sortList = loanSorts.list;
                        uploadSortKeyList.clear();
                        showSortValueList.clear();
                        for (LazyCardEntityResponse.LoanSortBean bean : sortList) {
                            uploadSortKeyList.add(bean.key);
                            showSortValueList.add(bean.value);
                        }
                        // Redraws the adapter bound to showSortValueList so the new labels appear.
                        sortAdapter.notifyDataSetChanged();
                    }
                } else {

                    // Same error handling as the list request: the server's message is toasted if
                    // the body parses.
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);

                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            // Failures go to UIUtils.handleFailure. Unlike the list request, this one shows no
            // loading indicator and does not end the refresh animation.
            public void onError(Response<String> response) {
                super.onError(response);
                System.out.println("1结果");
                UIUtils.handleFailure(activity, response);
            }
        });
    }


    /**
     * 贷款类型
     */
    private void getChooseData() {
        System.out.println("结果");
        Map<String, String> mParams = new HashMap<>();
        // Loads loan types for the type popup. Each numeric id becomes a string key sent as tid,
        // stored at the same index as its name shown in chooseAdapter; for example, id 5 adds "5"
        // to the key list.
        loadData("GET", ConstantValue.LOAN_TYPE, CacheMode.NO_CACHE, mParams, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("结果03：" + response.body());
                if (200 == response.code()) {
                    LazyCardEntityResponse.LoanChoose loanChoose = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.LoanChoose.class);
                    if (loanChoose != null && loanChoose.list != null) {
                        List<LazyCardEntityResponse.LoanChooseBean> sortList = loanChoose.list;
                        for (LazyCardEntityResponse.LoanChooseBean bean : sortList) {
                            // Concatenating with "" turns the id into the String the key list and
                            // request map need.
                            uploadChooseKeyList.add(bean.id + "");
                            showChooseValueList.add(bean.name);
                        }
                        chooseAdapter.notifyDataSetChanged();
                    }
                } else {
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            /**
             * UI线程 请求发生错误时回调
             *
             * @param response
             */
            public void onError(Response<String> response) {
                super.onError(response);
                System.out.println("1结果");
                UIUtils.handleFailure(activity, response);
            }
        });
    }

    /**
     * 按选中的排序刷新列表
     */
    public void uplodeSecondFragment(int presition) {
        // presition indexes the sort options in their shown order, so the options must have loaded
        // and the index must be within uploadSortKeyList. Unlike the popup path, nothing is
        // dismissed here.
        sortAdapter.clearSelection(presition);
        sortAdapter.notifyDataSetChanged();
        uploadSort = uploadSortKeyList.get(presition);
        getBorrowDataList();
    }

    /**
     * Serves pages from fragments and titles from mTitles at the same position, so mTitles needs
     * at least as many entries as fragments has pages.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * 重新加载网络
     */
    @Override
    public void onPullDownRefresh() {
        // The sort options are fetched again and replace the old ones when they arrive. uploadSort
        // is kept, so the reloaded list keeps the chosen sort.
        getSortData();
        getBorrowDataList();
    }

    /**
     * Pull-up does nothing; each load replaces the whole list.
     */
    @Override
    public void onPullUpRefresh() {
    }

    /**
     * 记录贷款浏览
     *
     * @param id
     */
    private void goLiuLanRecord(String id) {
        // Posts a view record for one loan, made of its id, a fixed position label and the user's
        // token. Nothing is done with the response.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("loanId", id + "");
        mParams.put("position", "loandetail");
        mParams.put("token", UIUtils.getUserToken(getActivity()));
        loadData("POST", ConstantValue.LIULAN_RECORD, CacheMode.NO_CACHE, mParams, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {

            }

        });
    }

    /**
     * 分类页面的详情跳转
     *
     * @param position
     */
    @Override
    public void OnHomeRecycleItemTypeClick(int position) {
        // Any pull-down animation still running is ended before the tap is handled.
        mRefreshLayout.onRefreshComplete();
        if (!CommonUtils.isFastDoubleClick()) {
            // An empty stored token means no one is logged in, so the login flow opens instead of
            // the detail.
            if (StringUtils.isEmpty(FileUtil.getToken(activity))) {
                MainActivity.getMainClass().goLogin("", "", 0);
            } else {
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                // Reads from the adapter's list, which is the list the grid is drawn from, so the
                // position matches the tapped card.
                intent.putExtra("productId", mBorrowAdapter.getList().get(position).id + "");
                intent.putExtra("loanposition", "hotdetail");
                startActivity(intent);
            }
        }
    }

}
