/*
 * Lists hot banner recommendations page by page and opens a tapped banner in a web view with share
 * and token extras. getHotCardList posts position, pno and size. The isStart flag decides whether
 * a success clears homeBannerList first. Each parsed page is appended and advances current, the
 * next page to ask for. Pull-down resets everything to page 1, and pull-up asks for page current.
 * initListener registers on mAdapter, which only initData assigns.
 */
package com.solvitro.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.adapter.HotAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.refresh.OnRefreshListener;
import com.solvitro.app.refresh.PullRefreshLayout;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.webview.ActivityWebViewActicity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AprHotBannnerActivity extends BaseActivity implements OnRefreshListener, HotAdapter.OnItemClickListener {

    private static final String PAGENAME = "热门推荐";
    private static final String TAG = AprHotBannnerActivity.class.getSimpleName();

    private PullRefreshLayout refresh_layout;
    private ListView hotBannerLV;
    /**
     * current starts at 1 and goes up by one after each page that parses. Pull-down resets it to
     * 1.
     */
    private int current = 1;// 当前页
    /**
     * pno holds the page last requested. Pull-up copies current into it.
     */
    private int pno = 1;
    /**
     * size is 5, the size the first load and pull-down use, so pull-up's page follows theirs.
     */
    private int size = 5;
    /**
     * isStart is true for the first load and for pull-down, telling the success callback to empty
     * the list before adding.
     */
    private boolean isStart = true;
    /**
     * This holds only the most recently parsed page and is replaced on each reply.
     */
    private List<LazyCardEntityResponse.HomeBanner> loadedHomeBannerList = new ArrayList<>();
    /**
     * All banners shown so far. This list is given to HotAdapter, and click positions index into
     * it.
     */
    private List<LazyCardEntityResponse.HomeBanner> homeBannerList = new ArrayList<>();
    private HotAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hot_banner_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(BaseActivity.ButtonType.LEFT, true);
        setVisibilityForNavButton(BaseActivity.ButtonType.RIGHT, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
        hotBannerLV = getViewById(R.id.hotBannerLV);
        refresh_layout = getViewById(R.id.refresh_layout);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    protected void initListener() {
        super.initListener();
        refresh_layout.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first request uses size 5 and page 1, matching the field defaults, while isStart is
        // still true.
        setTitleForNavbar("热门推荐");
        /* 获取热点banner推荐 */
        getHotCardList("5", "1");
        /* ListView数据适配器 */
         mAdapter = new HotAdapter(this, homeBannerList);
        hotBannerLV.setAdapter(mAdapter);
    }

    /**
     * Worked example: starting at current=1, the first load sends pno 1 and moves current to 2. A
     * pull-up then sends pno 2, and current becomes 3. A pull-down resets it and sends pno 1,
     * after which current is 2 again.
     */
    private void getHotCardList(String size, String pno) {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("position", "home_page_banner");
        mParams.put("pno", pno);
        mParams.put("size", size);
        loadData("POST", ConstantValue.HOT_BANNER_LIST, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                refresh_layout.onRefreshComplete();
                // This runs before the status check, so a refresh whose reply is not 200 still
                // leaves the list empty.
                if (isStart) {
                    homeBannerList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (200 == response.code()) {
                    LazyCardEntityResponse.Banner banner = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.Banner.class);
                    if (banner != null) {
                        // current advances only when a page parses, so a failed pull-up asks for
                        // the same page again next time.
                        loadedHomeBannerList = banner.list;
                        homeBannerList.addAll(loadedHomeBannerList);
                        mAdapter.notifyDataSetChanged();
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
                refresh_layout.onRefreshComplete();
                UIUtils.handleFailure(context, response);
            }
        });
       }

    @Override
    public void onPullDownRefresh() {
        isStart = true;
        pno = 1;
        size = 5;
        current = 1;
        getHotCardList(size + "", pno + "");
    }

    @Override
    public void onPullUpRefresh() {
        // isStart is false, so the requested page is appended rather than replacing the list.
        isStart = false;
        pno = current;
        getHotCardList(size + "", pno + "");
    }

    @Override
    public void OnItemTypeClick(int position) {
        Intent intent = new Intent(AprHotBannnerActivity.this, ActivityWebViewActicity.class);
        if (0 == homeBannerList.get(position).shareflag && 1 == homeBannerList.get(position).shareurlsrcflag) {
            intent.putExtra("shareurlsrcflag", true);
            intent.putExtra("shareUrl", homeBannerList.get(position).shareurl);
            intent.putExtra("shareTitle", homeBannerList.get(position).sharetitle);
            intent.putExtra("shareDesc", homeBannerList.get(position).sharedesc);
            intent.putExtra("shareImg", homeBannerList.get(position).shareimg);

        }
        if (1 == homeBannerList.get(position).tokenflag) {
            String mToken = UIUtils.getUserToken(AprHotBannnerActivity.this);
            intent.putExtra("mToken", mToken);
        }
        if (1 == homeBannerList.get(position).shareflag) {
            intent.putExtra("shareButton", "visible");
            intent.putExtra("shareUrl", homeBannerList.get(position).shareurl);
            intent.putExtra("shareTitle", homeBannerList.get(position).sharetitle);
            intent.putExtra("shareDesc", homeBannerList.get(position).sharedesc);
            intent.putExtra("shareImg", homeBannerList.get(position).shareimg);
        }
        intent.putExtra("title", homeBannerList.get(position).name);
        intent.putExtra("url", homeBannerList.get(position).url);
        startActivity(intent);
    }

}
