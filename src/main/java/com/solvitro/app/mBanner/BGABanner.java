/*
 * Shows a set of pages in a ViewPager, with a row of dots and an optional single-line tip laid
 * over its bottom edge, and turns the pages on a timer. Both setData overloads end in setPages,
 * which stores the views, models and tips, rebuilds the dots, installs a new BannerPagerAdapter,
 * marks page 0 and restarts the timer. The pager adapter reads mViews, mModels, mTips, mAdapter
 * and mDelegate only when a page is instantiated, so a page instantiated before setAdapter or
 * setDelegate stays unfilled or without a click listener. mAutoPlayTask reposts itself while there
 * are two or more pages; touches, attaching and detaching stop or restart it.
 */
package com.solvitro.app.mBanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.solvitro.app.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A paged banner: a ViewPager over views given directly, or inflated from one item layout per
 * data model and filled by an {@link Adapter}. With more than one page it turns to the next page
 * every few seconds (pausing while touched, wrapping after the last) and shows a dot per page, and
 * the optional tips under the pages. Taps on a page go to the {@link Delegate}.
 */
public class BGABanner extends RelativeLayout {

    private static final String TAG = "BGABanner";
    /**
     * Time between automatic page turns, and also the delay before the first turn after setPages,
     * a touch release or attaching to a window.
     */
    private static final int AUTO_PLAY_INTERVAL = 3000;

    /** Fills an item view made from the item layout with its model. */
    public interface Adapter<V extends View, M> {
        /**
         * Called from instantiateItem each time the pager creates a page, and only when models
         * were given; model is null when the model list is shorter than the page list.
         */
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /** Hears taps on a page. */
    public interface Delegate<V extends View, M> {
        /**
         * model is the one captured when the page was instantiated, or null when the pages came
         * from setData(List<View>).
         */
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private final ViewPager mViewPager;
    private final LinearLayout mPointContainer;
    private final TextView mTipView;
    /**
     * Never null once setPages has run, because a null list becomes an empty one; the pager's page
     * count and the timer both use its size.
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * Null when the pages were given as views; the Adapter is then never called and taps report a
     * null model.
     */
    private List<?> mModels;
    /**
     * Null hides the tip view; a page past the end of this list shows no tip text.
     */
    private List<String> mTips;
    private Adapter mAdapter;
    private Delegate mDelegate;
    /**
     * Gets each pager event after the banner has updated its own dots and tip.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Read on every run, so a later setPages with fewer than two pages ends the loop at
            // its next run.
            int count = mViews.size();
            if (count > 1) {
                // Wraps after the last page: with 3 pages and page 2 showing, (2 + 1) % 3 = 0, a
                // smooth scroll back to the first page.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;

        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The only listener the banner adds, installed once; setOnPageChangeListener swaps the
        // target it forwards to without touching the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Dots and tip are updated before the caller's listener is told, so the listener
                // already sees them on the new page.
                showIndicator(position);
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER);
        // 10 dp on the sides and bottom and half of that on top; at density 2 that is 20 px and 10
        // px.
        int padding = Math.round(10 * density);
        bottomBar.setPadding(padding, padding / 2, padding, padding);
        mTipView = new TextView(context);
        mTipView.setTextColor(getResources().getColor(R.color.widget_banner_tip));
        mTipView.setSingleLine();
        mTipView.setVisibility(View.GONE);
        // Width 0 with weight 1 gives the tip all the width the dots leave.
        bottomBar.addView(mTipView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mPointContainer = new LinearLayout(context);
        mPointContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.addView(mPointContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bar is placed over the pager's bottom edge, since the pager already matches this
        // layout's full height.
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, barParams);
    }

    /** Pages are the given views. */
    public void setData(List<View> views) {
        // No models and no tips: the pages are shown as given, never passed to the Adapter, and
        // the tip view is hidden.
        setPages(views, null, null);
    }

    /**
     * One page per model, each inflated from layoutResId and filled by the adapter; tips (may be
     * null) are shown under the pages, one per page.
     */
    public void setData(int layoutResId, List models, List<String> tips) {
        // One inflated view per model; null models give no pages. Inflating with the pager as
        // parent but false leaves each view unattached, so the pager adapter adds it later.
        List<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                views.add(inflater.inflate(layoutResId, mViewPager, false));
            }
        }
        setPages(views, models, tips);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /** How long turning to another page takes, in ms. */
    public void setPageChangeDuration(int duration) {
        // ViewPager has no public setting for this; its scroller is replaced by one that always
        // takes the given time.
        try {
            // Any failure here only logs, and the pager keeps its own timing. The new scroller
            // applies to every page change, including the smooth ones started by auto-play.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(mViewPager, new FixedDurationScroller(getContext(), duration));
        } catch (Exception e) {
            Log.w(TAG, "page change duration not set", e);
        }
    }

    private void setPages(List<View> views, List<?> models, List<String> tips) {
        // The given list itself is kept as the page list.
        mViews = views == null ? new ArrayList<View>() : views;
        mModels = models;
        mTips = tips;
        mPointContainer.removeAllViews();
        // Dots only for two or more pages; a single page shows none.
        if (mViews.size() > 1) {
            float density = getResources().getDisplayMetrics().density;
            // 6 dp dots with 3 dp on each side; at density 3 each dot is 18 px wide with 9 px
            // margins, 36 px per dot.
            int size = Math.round(6 * density);
            int margin = Math.round(3 * density);
            for (int i = 0; i < mViews.size(); i++) {
                View point = new View(getContext());
                point.setBackgroundResource(R.drawable.widget_banner_dot);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(margin, 0, margin, 0);
                mPointContainer.addView(point, params);
            }
        }
        mTipView.setVisibility(mTips == null ? View.GONE : View.VISIBLE);
        // A new pager adapter each time, so the pager drops its old pages and asks for the new
        // ones.
        mViewPager.setAdapter(new BannerPagerAdapter());
        // Set by hand because the pager does not necessarily report position 0 as a newly selected
        // page.
        showIndicator(0);
        startAutoPlay();
    }

    /**
     * Only the dot at position is put in its selected state; all others are cleared.
     */
    private void showIndicator(int position) {
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            mPointContainer.getChildAt(i).setSelected(i == position);
        }
        if (mTips != null) {
            // A position past the end of the tips shows no text rather than failing.
            mTipView.setText(position < mTips.size() ? mTips.get(position) : null);
        }
    }

    private void startAutoPlay() {
        // Removing first keeps repeated calls from queueing two loops, which would turn pages
        // twice as often.
        removeCallbacks(mAutoPlayTask);
        if (mViews.size() > 1) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Overriding dispatchTouchEvent, not onTouchEvent, lets the banner see touches that the
        // pager or a page consumes. A press stops the timer; a release or cancel restarts it with
        // a full interval.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mAutoPlayTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a loop that onDetachedFromWindow stopped.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn so nothing is posted while the banner is off screen.
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The stored views are the pages; none are created here.
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity because instantiateItem returns the view itself.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = mViews.get(position);
            // Null when there are no models or the position is past the end of them.
            final Object model = mModels == null || position >= mModels.size() ? null : mModels.get(position);
            // With no models the Adapter is skipped even if one is set.
            if (mAdapter != null && mModels != null) {
                mAdapter.fillBannerItem(BGABanner.this, view, model, position);
            }
            if (mDelegate != null) {
                // A listener is attached only if a delegate exists at this moment; the check
                // inside covers a delegate later cleared by setDelegate(null).
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDelegate != null) {
                            mDelegate.onBannerItemClick(BGABanner.this, v, model, position);
                        }
                    }
                });
            }
            // A page view can still sit in a container when the pager builds it again before it
            // was removed, and adding a view that already has a parent throws.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view only; it stays in mViews and is added again when the page
            // comes back.
            container.removeView((View) object);
        }
    }

    /** A scroller whose every scroll takes the same time. */
    private static class FixedDurationScroller extends Scroller {
        /**
         * Used for every scroll, whatever duration the caller asks for.
         */
        private final int mDuration;

        FixedDurationScroller(Context context, int duration) {
            super(context, new DecelerateInterpolator());
            mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Both overloads pass mDuration, so neither the default duration of the four-argument
            // form nor a requested one is used.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}
