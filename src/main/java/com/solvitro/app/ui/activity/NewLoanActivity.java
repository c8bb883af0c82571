/*
 * Shows a tabbed list of loan categories: a POST request fetches the categories, each category's
 * name becomes a tab title and its id becomes one AllTopicFragment page. The response callback
 * fills the shared TITLES and ids lists before initMagicIndicator builds the pager adapter and the
 * indicator, so both take their counts from the same data. The tab whose id equals the "sid"
 * intent extra is selected when one matches. A tip banner stays visible until the user closes it,
 * and that choice is kept in shared preferences.
 */
package com.solvitro.app.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.magicindictor.MagicIndicator;
import com.solvitro.app.magicindictor.ViewPagerHelper;
import com.solvitro.app.magicindictor.buildins.commonnavigator.CommonNavigator;
import com.solvitro.app.magicindictor.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solvitro.app.magicindictor.buildins.commonnavigator.abs.IPagerIndicator;
import com.solvitro.app.magicindictor.buildins.commonnavigator.abs.IPagerTitleView;
import com.solvitro.app.magicindictor.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solvitro.app.magicindictor.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.solvitro.app.magicindictor.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.solvitro.app.ui.fragment.borrow.AllTopicFragment;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewLoanActivity extends BaseActivity {
    private static final String TAG = NewLoanActivity.class.getSimpleName();
    private static final String PAGENAME = "新产品界面";
    /**
     * 借款列表
     */
    private List<LazyCardEntityResponse.FastLoanBean> fastLoanList = new ArrayList<>();

    /**
     * 文字列表
     */
    final List<String> TITLES = new ArrayList<>();
    /**
     * 每个tab对应的id
     */
    final List<Integer> ids = new ArrayList<>();
    /**
     * Created only once the categories have arrived; until then the ViewPager has no adapter and
     * shows no pages.
     */
    private MyPagerAdapter adapter;
    MagicIndicator magicIndicator;
    ViewPager fastVP;
    private RelativeLayout tipRL;
    private ImageView tipIV;
    private ImageView closeTipsIV;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fast_loan_layout;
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
        magicIndicator = getViewById(R.id.magic_indicator);
        fastVP = getViewById(R.id.fastVP);
        tipRL = getViewById(R.id.tipRL);
        tipIV = getViewById(R.id.tipIV);
        closeTipsIV = getViewById(R.id.closeTipsIV);
        //初始化数据
        getCatogeryTitle();
        // The "isshowtips" preference defaults to true, so the banner shows on first launch; the
        // close button's listener in initListener stores false.
        if (SharedPreferencesUtils.getboolean(this, "isshowtips", true)) {
            tipRL.setVisibility(View.VISIBLE);
            // The banner image is requested only when the banner is visible, so a dismissed banner
            // never loads it.
            requestManager.load(ConstantValue.BASE_URL + "/imgs/baghead.png").into(tipIV);
        } else {
            tipRL.setVisibility(View.GONE);
        }

    }

    private void getCatogeryTitle() {
        // An empty parameter map and NO_CACHE mean each opening of the screen fetches the
        // categories from the network; only the success path below builds the tabs.
        loadData("POST", ConstantValue.NEW_LOAN_CATEGORY, CacheMode.NO_CACHE, new HashMap<String, String>(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A body that cannot be parsed gives a null bean, and the screen then stays
                // without tabs or pages.
                if (200 == response.code()) {
                    LazyCardEntityResponse.FastLoan fastLoan = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.FastLoan.class);
                    if (fastLoan != null) {
                        fastLoanList.addAll(fastLoan.list);
                        // fastLoanList holds only this response's entries here, so TITLES and ids
                        // end up parallel to it: index i names the same category in all three
                        // lists and in the pager.
                        for (LazyCardEntityResponse.FastLoanBean bean : fastLoanList) {
                            TITLES.add(bean.name);
                            ids.add(bean.id);
                        }
                        // Tabs are built only after both lists are filled, because the adapter and
                        // the navigator read their sizes when they are created.
                        initMagicIndicator(TITLES);
                    }
                } else {
                    // A non-200 body is read as an error object and its message is toasted; no
                    // tabs are built.
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport failures are passed to UIUtils.handleFailure, which reports them with
                // this activity's context.
                UIUtils.handleFailure(context, response);
            }
        });
    }

    private void initMagicIndicator(List<String> titles) {
        magicIndicator.setBackgroundColor(UIUtils.getColor(R.color.white));
        // The adapter is an inner class that reads the activity's ids and TITLES lists rather than
        // holding its own copy.
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        fastVP.setAdapter(adapter);
        //触发显示特定的分类
        fastVP.setCurrentItem(0);
        // getIntExtra returns -1 when no "sid" was passed, and the Integer from ids is unboxed, so
        // the comparison is by value. For example, with ids [3, 7, 9] and sid 7 the loop selects
        // page 1; with no match the pager stays on page 0.
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i) == getIntent().getIntExtra("sid", -1)) {
                fastVP.setCurrentItem(i);
                break;
            }
        }
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setLeftPadding(15);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // titles is the same TITLES list that sizes the pager, so there is one tab per
                // page.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title fades between the gray normal color and black as the pager scrolls
                // toward or away from it.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(UIUtils.getColor(R.color.gray));
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setPadding(60, 0, 60, 0);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the binding made below then updates
                        // the indicator to match.
                        fastVP.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline is drawn in black and sized to the title content.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.BLACK);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Every tab gets the same weight.
                return 1.0f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes swipes on the ViewPager move the indicator and change the highlighted
        // title.
        ViewPagerHelper.bind(magicIndicator, fastVP);

    }

    /**
     * Supplies one AllTopicFragment per category, keyed by the category id at the same position.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyPagerAdapter(FragmentManager fm, List<Fragment> mList) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every existing page as stale after
            // notifyDataSetChanged, so the pages are rebuilt instead of reused by position.
            return POSITION_NONE;
        }

        /**
         * @param position 第position个页面
         * @return 第position个页面对应的Fragment
         */
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet;
            // the page loads its category by id with the "newdetail" source tag.
            return AllTopicFragment.newInstance(ids.get(position), "newdetail");
        }

        /**
         * @return 设置需要滑动的页卡的个数
         */
        @Override
        public int getCount() {
            // Equal to the size of ids, since both lists are filled in the same loop.
            return TITLES == null ? 0 : TITLES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

    }

    @Override
    protected void initListener() {
        super.initListener();
        closeTipsIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipRL.setVisibility(View.GONE);
                // Storing false keeps the banner hidden the next time this screen opens.
                SharedPreferencesUtils.saveboolean(NewLoanActivity.this, "isshowtips", false);
            }
        });

    }

    @Override
    protected void initData(Bundle bundle) {
        setTitleForNavbar("新产品");
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // The back button simply closes the screen; no result is set.
        finish();
    }
}
