/*
 * Shows a full-screen start image for one second, then either opens MainActivity or, on the first
 * launch, reveals a one-page guide with a start button. The shared-preference flag first_start_app
 * picks the branch. A Timer task scheduled in initView reads it. Tapping the start button, or
 * settling a touched swipe on page 2, sets it to true. The Timer task runs off the main thread, so
 * its view changes go through runOnUiThread.
 */
package com.solvitro.app.ui.activity.splash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvitro.app.R;
import com.solvitro.app.mBanner.BGABanner;
import com.solvitro.app.transfer.TransferAnimation;
import com.solvitro.app.transfer.TransferAnimationInterface;
import com.solvitro.app.transfer.TransferBaseAnimation;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎界面
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, TransferAnimationInterface {

    private static final String PAGENAME = "欢迎页面";

    /**
     * Set by onTouch on ACTION_DOWN over the guide image and cleared after every onPageScrolled
     * callback, so the swipe check only passes for a scroll that began with a touch.
     */
    private boolean scrollToRight = false;
    /**
     * Delay before the Timer task decides where to go: 1 * 1000 = 1000 ms.
     */
    private long splashTime = 1 * 1000;
    private RelativeLayout mMainLayout;
    private ImageView mStartButton;
    private BGABanner mBanner;
    private LinearLayout mStartPageLayout;
    private LinearLayout mStartButtonLayout;

    private static final String TAG = SplashActivity.class.getSimpleName();


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        // The extras are only logged; nothing below branches on them.
        String id = getIntent().getStringExtra("data");
        System.out.println(id + "1消息Key: ");
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
                System.out.println(id + "1消息Key: " + key + " Value: " + value);
            }
        }
        // getMemoryClass gives the per-app heap limit in megabytes; it is only logged.
        ActivityManager mManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int heapSize = mManager.getMemoryClass();
        Log.e(TAG, "heapSize>>" + heapSize);
        StatusBarUtils.setTransparent(this);
        // 设置全屏界面
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initTransformAnimation();
        getSystemConf();

        mMainLayout = findViewById(R.id.mainLayout);
        mStartPageLayout = findViewById(R.id.startPageLayout);
        mStartButtonLayout = findViewById(R.id.startButtonLayout);
        // Stays hidden until the guide's last page is selected or the Timer task reveals it.
        mStartButtonLayout.setVisibility(View.GONE);
        mStartButton = findViewById(R.id.startButton);
        mStartButton.setOnClickListener(this);

        mBanner = findViewById(R.id.guidePage);
        mBanner.setPageChangeDuration(300);

        final List<View> mListViews = new ArrayList<>();
        ImageView mImageView = getPageViewOfPng(this, R.drawable.start_page);
        // The touch listener arms scrollToRight; onTouch returns false, so the banner still
        // receives the swipe.
        mImageView.setOnTouchListener(this);
        mListViews.add(mImageView);
        mBanner.setData(mListViews);
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes only when page 2 has settled with zero offset after a touch; the first
                // launch is then recorded and the app moves on, as with the start button.
                if (position == 2 && positionOffset == 0 && positionOffsetPixels == 0 && scrollToRight) {
                    SharedPreferencesUtils.saveboolean(SplashActivity.this.context, "first_start_app", true);
                    startToHomeActivity();
                    finish();
                }
                // Cleared on every callback, including the settled one, so each check needs a
                // fresh touch.
                scrollToRight = false;
            }

            @Override
            public void onPageSelected(int position) {
                // With the single page added above, index 0 is the last page, so selecting it
                // shows the start button.
                if (position == mListViews.size() - 1) {
                    mStartButtonLayout.setVisibility(View.VISIBLE);
                } else {
                    mStartButtonLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A one-shot delay; the task runs on the Timer's own background thread.
        final Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The timer's only task: its thread ends once this run returns.
                mTimer.cancel();
                // The default is false, so with no stored flag the guide branch is taken.
                if (!SharedPreferencesUtils.getboolean(SplashActivity.this.context, "first_start_app", false)) {
                    SplashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferencesUtils.saveboolean(SplashActivity.this.context, "needcheck", false);
                            mStartPageLayout.setVisibility(View.GONE);
                            // No page change reports the page the guide opens on; with one page it is the last.
                            mStartButtonLayout.setVisibility(mListViews.size() == 1 ? View.VISIBLE : View.GONE);
                        }
                    });
                } else {
                    SharedPreferencesUtils.saveboolean(SplashActivity.this.context, "needcheck", true);
                    // A returning user skips the guide: MainActivity opens and this screen
                    // finishes.
                    Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mIntent);
                    finish();
                }
            }
        }, splashTime);
        // Checked at once rather than after the delay, so a returning user never sees the guide
        // banner during the one-second wait.
        if (SharedPreferencesUtils.getboolean(context, "first_start_app", false)) {
            mBanner.setVisibility(View.GONE);
        }
    }

    private void getSystemConf() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * These are static fields, so the 1000 ms values outlive this screen for every user of
     * TransferAnimation and TransferBaseAnimation.
     */
    private void initTransformAnimation() {
        // 设置进入和退出整个页面的动画
        TransferAnimation.animDuration = 1000;
        //设置进入和退出设置中心的动画
		TransferAnimation.longAnimDuration = 1000;
        // 设置淡入动画
        TransferBaseAnimation.animDuration = 1000;
        TransferBaseAnimation.longAnimDuration = 1000;
        // 设置进入页面的动画
        setEnterSwichLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startButton:
                // Storing the flag first sends the next launch down the direct MainActivity path.
                SharedPreferencesUtils.saveboolean(context, "first_start_app", true);
                startToHomeActivity();
                // startToHomeActivity here does not finish the screen, so each caller calls finish
                // itself.
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a full-size banner page; FIT_XY stretches the drawable to the view's bounds without
     * keeping its aspect ratio.
     */
    private ImageView getPageViewOfPng(Context mContext, @DrawableRes int resId) {
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView mImageView = new ImageView(mContext);
        mImageView.setLayoutParams(mParams);
        mImageView.setImageResource(resId);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return mImageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollToRight = true;
                break;
            default:
                break;
        }
        return false;
    }

    private void startToHomeActivity() {
        Intent mIntent = new Intent(this, MainActivity.class);
        startActivity(mIntent);
    }

    @Override
    public void setEnterSwichLayout() {
        TransferAnimation.getFadingIn(this);
    }

    @Override
    public void setExitSwichLayout() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng onResume and onPause calls are paired so analytics can measure this screen's
        // time in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
