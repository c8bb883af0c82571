/*
 * Shows a full-screen advertisement pager that slides in from the bottom and routes a tap on an ad
 * to a screen chosen by the ad's type. initView attaches an adapter while imageUrl is still empty,
 * so the pager starts with no pages. initData then requests the banner list; the success callback
 * fills imageUrl, adds one indicator dot per banner to ll, and notifies the adapter. Page changes
 * move the highlight between dots through lastPoint. The close button plays the exit animation and
 * logs an analytics event with the tap count, the device ID and, when a user token exists, the
 * user's phone.
 */
package com.solvitro.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.transfer.TransferAnimation;
import com.solvitro.app.transfer.TransferAnimationInterface;
import com.solvitro.app.transfer.TransferBaseAnimation;
import com.solvitro.app.transfer.TransferBaseAnimationInterpolator;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.PhoneUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.webview.H5Activity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BannerActivity extends BaseActivity implements TransferAnimationInterface, View.OnClickListener,ViewPager.OnPageChangeListener {

    private ImageView mCloseIV;

    private ViewPager mViewPager;
    /**
     * Holds one dot ImageView per banner, added in banner order, so child index i is the dot for
     * page i.
     */
    private LinearLayout ll;
    private MyViewPagerAdapter adapter;
    /**
     * Replaced by the response list on each successful parse; its indexes line up with imageUrl,
     * because both are filled in the same loop.
     */
    private List<LazyCardEntityResponse.YnBannerBean> adBannerList = new ArrayList<>();
    /**
     * The adapter's data source: getCount returns its size and instantiateItem loads the URL at
     * the page position.
     */
    private List<String> imageUrl = new ArrayList<>();
    /**
     * Index of the dot currently drawn light; it starts at 0 to match the first dot, which the
     * loader draws light.
     */
    private int lastPoint = 0;
    /**
     * Counts taps on the close button over this activity's life; the first tap reports 1.
     */
    private int clickTime = 0;
    private int clickcount = 0;

    private static final String PAGENAME = "广告位";
    private static final String TAG = BannerActivity.class.getSimpleName();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_banner_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        // Hides the status bar so the ad fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Sets the animation durations and then plays the enter animation, so the slide-in uses
        // the 500 ms values.
        initTransformAnimation();
        mCloseIV = getViewById(R.id.mCloseIV);

        mViewPager = getViewById(R.id.viewPager);
        ll = getViewById(R.id.ll);

        // The adapter is attached before any data exists, so the pager shows zero pages until the
        // request succeeds and notifyDataSetChanged runs.
        adapter = new MyViewPagerAdapter();
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incremented before the map is built, so the value sent is the count including
                // this tap.
                clickTime++;
                setExitSwichLayout();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("点击次数",""+clickTime);
                // The phone is added only when a user token is present; logged-out taps send just
                // the count and the device ID.
                if (!StringUtils.isEmpty(UIUtils.getUserToken(BannerActivity.this))) {

                    map.put("点击用户","" + FileUtil.getUserInfo(BannerActivity.this).phone );

                }
                System.out.println("点击次数："+clickTime);
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                // Sends the event id "tanchuangclose" with the map of click count, optional phone
                // and device ID.
                MobclickAgent.onEvent(BannerActivity.this,"tanchuangclose",map);



            }
        });

        // The activity itself receives page events, so onPageSelected can move the dot highlight.
        mViewPager.setOnPageChangeListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
       getAdBanner();
    }

    /**
     * 获取首页广告位
     *
     */
    private void getAdBanner() {

        Map<String, String> mParams = new HashMap<>();
        // The position parameter selects which banner slot the server returns.
        mParams.put("position","adpositionid_banner");
        loadData("GET", ConstantValue.BANNER_LIST, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                }

                // The body is parsed whatever the status code; if parsing yields null, the lists
                // and the dots stay as they were.
                LazyCardEntityResponse.YnBanner cardBannerBean = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnBanner.class);
                if (cardBannerBean != null) {
                    // If the response list is null, imageUrl keeps its previous contents, but the
                    // adapter is still notified below.
                    adBannerList = cardBannerBean.list;
                    if (adBannerList != null ) {
                        // Clears the URLs so a repeated load does not duplicate pages; the dots in
                        // ll are only ever added to.
                        imageUrl.clear();
                        for (int i = 0; i < adBannerList.size(); i++) {
                            imageUrl.add(adBannerList.get(i).img);

                            ImageView ivPoint = new ImageView(BannerActivity.this);
                            // The first dot starts light and the rest dark, matching lastPoint = 0
                            // and the pager's first page.
                            if (i == 0) {
                                ivPoint.setBackgroundResource(R.drawable.point_light);
                            } else {
                                ivPoint.setBackgroundResource(R.drawable.point_dark);
                            }

                            //获取创建对象的宽和高
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            // A 20-pixel left margin spaces the dots apart; the value is raw
                            // pixels, not dp.
                            layoutParams.leftMargin = 20;
                            //添加到父类中
                            ll.addView(ivPoint,layoutParams);
                        }
                    }
                    // Makes the ViewPager call getCount again and build pages for the new URLs.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On failure the pager stays as it was and the shared handler reports the error.
                UIUtils.handleFailure(context, response);

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first press of Back (repeat count 0), so Back does not close the ad; only
        // repeated events from a held key reach the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initTransformAnimation() {
        //设置动画时间
        TransferAnimation.animDuration = 500;
        TransferAnimation.longAnimDuration = 500;
        TransferBaseAnimation.animDuration = 500;
        TransferBaseAnimation.longAnimDuration = 500;

        setEnterSwichLayout();
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();

    }

    @Override
    public void setEnterSwichLayout() {
        //进入由底部弹出
        TransferAnimation.getSlideFromBottom(this, false, TransferBaseAnimationInterpolator.getMoreSlowEffect());
    }

    @Override
    public void setExitSwichLayout() {
        TransferAnimation.getSlideToBottom(this, true, TransferBaseAnimationInterpolator.getMoreSlowEffect());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Darkens the old dot and lights the new one; this needs ll to have a child at every page
        // index, for example swiping from page 0 to 2 darkens child 0 and lights child 2.
        ll.getChildAt(lastPoint).setBackgroundResource(R.drawable.point_dark);
        ll.getChildAt(position).setBackgroundResource(R.drawable.point_light);
        lastPoint = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds one inflated view per URL in imageUrl, adds it to the container and removes it when
     * the pager discards that page.
     */
    class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrl.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with a null parent; the view is added to the container by hand further
            // down.
            View view = LayoutInflater.from(BannerActivity.this).inflate(R.layout.activity_ad_item, null);
            ImageView adIV = view.findViewById(R.id.adIV);
            // Loads the URL for this page and applies a rounded-corner transformation with radius
            // 6 and margin 0.
            requestManager.load(imageUrl.get(position)).bitmapTransform(
                    new RoundedCornersTransformation(context, 6, 0)).into(adIV);
            // The listener captures this page's position and reads that banner's type: "image"
            // just closes, "loandetail" opens the product detail, "h5" opens the web page, and any
            // other type does nothing.
            adIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickcount++;
                    if ("image".equals(adBannerList.get(position).type)) {
                        finish();
                    } else if ("loandetail".equals(adBannerList.get(position).type)) {
                        // 推荐贷款
                        if (StringUtils.isEmpty(UIUtils.getUserToken(BannerActivity.this))) {
                            // A logged-out user is sent to login, and this ad screen stays open
                            // behind it.
                            goLogin("", "", 0);

                        } else {
                            Intent intent = new Intent(BannerActivity.this, ProductDetailActivity.class);
                            // The banner's mid is turned into a string extra, and "bannerdetail"
                            // marks where the detail screen was opened from.
                            intent.putExtra("productId", "" + adBannerList.get(position).mid);
                            intent.putExtra("loanposition", "bannerdetail");
                            startActivity(intent);
                            finish();
                        }
                    } else if ("h5".equals(adBannerList.get(position).type)) {
                        // h5网页
                        Intent h5Intent = new Intent(BannerActivity.this, H5Activity.class);
                        // The banner's title and URL are passed to the web page screen, and then
                        // this activity finishes.
                        h5Intent.putExtra("title", adBannerList.get(position).title);
                        h5Intent.putExtra("url", adBannerList.get(position).url);

                        startActivity(h5Intent);
                        finish();
                    }

                }
            });

            // The pager does not add the view itself; the view must be added here and also
            // returned, because isViewFromObject matches by identity.
            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view object returned from instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so discarded pages do not pile up
            // in the container.
            container.removeView((View) object);
        }

    }

}
