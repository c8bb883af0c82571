/*
 * Shows loan categories as swipeable tabs, each page listing one category. initView sets up the
 * title bar, starts the category request, and shows a tip banner whose visibility is stored in the
 * "isshowtips" preference. On a 200 response, category names and ids are appended to TITLES and
 * ids in one loop, and initMagicIndicator then creates the fragment adapter and the tab strip and
 * links them to the pager. Each page is an AllTopicFragment built from the category id at that
 * index with the tag "speeddetail". Closing the tip hides it and saves false, so later visits skip
 * it.
 */
package com.solvitro.app.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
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

public class FastLoanActivity extends BaseActivity {

    private RelativeLayout tipRL;
    private ImageView tipIV;
    private ImageView closeTipsIV;
    private MyPagerAdapter adapter;
    private List<LazyCardEntityResponse.FastLoanBean> fastLoanList = new ArrayList<>();
    private static final String PAGENAME = "极速借贷";
    private static final String TAG = FastLoanActivity.class.getSimpleName();
    /**
     * Has no adapter until the category request succeeds and initMagicIndicator runs.
     */
    ViewPager fastVP;
    /**
     * Filled in the same loop as ids, so index i in both lists names the same category; the pager
     * and the tab strip take their counts from this list.
     */
    final List<String> TITLES = new ArrayList<>();
    /**
     * 任务分区
     */
    final List<Integer> ids = new ArrayList<>();

    MagicIndicator magicIndicator;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fast_loan_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);//设置返回键
        setVisibilityForNavButton(ButtonType.RIGHT, false);//设置右键是否可见
        setVisibilityForNavButton(ButtonType.SECONDARY, false);//设置重载键是否可见，该重载键一般用于刷新界面时使用
        setImageForNavButton(BaseActivity.ButtonType.LEFT, R.drawable.back_arrow_wt);//设置返回按键图片
        setTitleBarBackground(R.color.titleBar);
        setTitleColorForNavbar(Color.BLACK);

        magicIndicator = getViewById(R.id.magic_indicator);
        fastVP = getViewById(R.id.fastVP);
        tipRL = getViewById(R.id.tipRL);
        tipIV = getViewById(R.id.tipIV);
        closeTipsIV = getViewById(R.id.closeTipsIV);
        // Starts the request asynchronously; the tip check below runs right away, without waiting
        // for the result.
        getCatogeryTitle();

        // Defaults to true, so the tip shows until the close button saves false.
        if (SharedPreferencesUtils.getboolean(this,"isshowtips",true)) {
            tipRL.setVisibility(View.VISIBLE);
            // The tip image path is appended to BASE_URL.
            requestManager.load(ConstantValue.BASE_URL+"/imgs/baghead.png").into(tipIV);
        } else {
            tipRL.setVisibility(View.GONE);
        }

    }

    private void getCatogeryTitle() {
        loadData("POST", ConstantValue.QUICK_LOAN_LIST, CacheMode.NO_CACHE, new HashMap<String, String>(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only a 200 response is read as a category list; any other code is parsed as an
                // error body, and its errorMsg is shown as a toast.
                if (200 == response.code()) {
                    LazyCardEntityResponse.FastLoan fastLoan = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.FastLoan.class);
                    if (fastLoan != null) {
                        // Appends to the existing lists, so each successful response adds its
                        // categories after any already present.
                        fastLoanList.addAll(fastLoan.list);
                        for (LazyCardEntityResponse.FastLoanBean bean : fastLoanList) {
                            TITLES.add(bean.name);
                            ids.add(bean.id);
                        }
                        // The tabs and pager adapter are built only here, after the titles exist.
                        initMagicIndicator(TITLES);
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
                UIUtils.handleFailure(context, response);
            }
        });
    }

    /**
     * MagicIndicator, ViewPager设置
     */
    private void initMagicIndicator(final List<String> TITLES) {
        magicIndicator.setBackgroundColor(UIUtils.getColor(R.color.white));
        adapter = new MyPagerAdapter(getSupportFragmentManager());

        fastVP.setAdapter(adapter);
        // Opens on the tab index passed in the "showPosition" extra, or the first tab if none;
        // this runs after setAdapter so the pager has pages to select.
        fastVP.setCurrentItem(getIntent().getIntExtra("showPosition",0));
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setLeftPadding(15);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 for a null list so the navigator can still be built.
                return TITLES == null ? 0 : TITLES.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is gray when unselected and black when selected, with 60 px side
                // padding and 16 text size.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(UIUtils.getColor(R.color.gray));
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setPadding(60,0,60,0);
                simplePagerTitleView.setText(TITLES.get(index));
                simplePagerTitleView.setTextSize(16);

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab selects the pager page at the same index.
                        fastVP.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // A black line indicator is drawn under the selected title.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(Color.BLACK);
                return linePagerIndicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Every title gets the same weight of 1.0.
                return 1.0f;
            }
        });


        // The navigator is set on the indicator before the indicator is bound to the pager.
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, fastVP);


    }

    @Override
    protected void initListener() {
        super.initListener();
        closeTipsIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipRL.setVisibility(View.GONE);
                // Saving false means initView hides the tip on later visits.
                SharedPreferencesUtils.saveboolean(FastLoanActivity.this,"isshowtips",false);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the title is set here; the data request starts in initView.
        setTitleForNavbar("极速借款");


    }

    @Override
    protected void leftButtonClicked(View sender) {
        super.leftButtonClicked(sender);
        // Finishes after the base handling, so the back button closes this screen.
        this.finish();
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyPagerAdapter(FragmentManager fm, List<Fragment> mList) {
            super(fm);
        }

        /**
         * PagerAdapter的dataSetChanged方法不能及时更新View
         * 重写ViewPager的PagerAdapter的getItemPosition方法
         * 并且将其FragmentPagerAdapte如果是FragmentPagerAdapter
         * 则要重写public int getItemPosition(Object object) {return POSITION_NONE;}方法,
         * PagerAdapter则直接重写该方法
         * @param object
         * @return
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every current page as removed on
            // notifyDataSetChanged, so pages are rebuilt instead of kept stale.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds the page fragment from the category id at the same index as its title.
            return AllTopicFragment.newInstance(ids.get(position),"speeddetail");
        }

        @Override
        public int getCount() {
            // Page count follows TITLES, which always has the same length as ids.
            return TITLES != null ? TITLES.size() : 0;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

}
