/*
 * The constructor builds a ViewPager and a dot row. setPages installs an adapter over the data
 * list, and setPageIndicator supplies the dot drawables. The dots are rebuilt whenever either
 * changes and appear only once both are set. A page-change listener keeps the highlighted dot in
 * step with the pager. startTurning posts a self-repeating task on this view that advances pages
 * with wraparound, and touches pause it on down and restart it on up or cancel. The inner pager's
 * swipe flag blocks swiping and, together with mIsClick, decides whether page taps are reported.
 */
package com.solvitro.app.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvitro.app.view.banner.holder.CBViewHolderCreator;
import com.solvitro.app.view.banner.holder.Holder;
import com.solvitro.app.view.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Page banner: a ViewPager with one page per data item (each built by a {@link Holder} from the
 * creator), a row of dots showing the current page, optional turning to the next page at a fixed
 * interval (the last page goes back to the first), and a tap listener for the pages.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private static final int DOT_MARGIN_DP = 4;
    private static final int INDICATOR_MARGIN_DP = 10;

    private final BannerViewPager mViewPager;
    private final LinearLayout mIndicatorContainer;
    private final List<ImageView> mDots = new ArrayList<>();
    /**
     * Held by reference and read by the adapter, the dots and the turning task. Null means no
     * pages.
     */
    private List<T> mDatas;
    private CBViewHolderCreator mHolderCreator;
    private int[] mIndicatorRes;
    private OnItemClickListener mOnItemClickListener;
    private boolean mIsClick = false;
    /**
     * True while the turning task should keep going. The task checks it on every run, so a post
     * that is still queued exits quietly.
     */
    private boolean mTurning = false;
    /**
     * Set by startTurning. It lets touches pause and resume turning only when turning was asked
     * for.
     */
    private boolean mCanTurn = false;
    private long mTurningTime;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) {
                return;
            }
            int count = mDatas == null ? 0 : mDatas.size();
            if (count > 1) {
                // Example: with 3 pages on page 2, (2+1)%3 = 0, so it scrolls back to the first
                // page. With 0 or 1 page it only reschedules.
                int next = (mViewPager.getCurrentItem() + 1) % count;
                mViewPager.setCurrentItem(next, true);
            }
            // Reposting itself keeps turning going until mTurning is false or the callback is
            // removed.
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new BannerViewPager(context);
        // The pager is added first, so the indicator added after it draws on top.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The dots sit bottom-right by default; setPageIndicatorAlign can centre them.
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(ALIGN_PARENT_RIGHT);
        int margin = dp(INDICATOR_MARGIN_DP);
        indicatorParams.setMargins(margin, margin, margin, margin);
        addView(mIndicatorContainer, indicatorParams);

        // onPageSelected covers swipes and setCurrentItem alike, so the dots follow both the user
        // and the turning task.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Sets the pages: one per item of {@code datas}, each made by a new holder from the creator. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        // A new adapter each time rebuilds every page. The dots are rebuilt afterwards so their
        // count matches the new list.
        mViewPager.setAdapter(new BannerPagerAdapter());
        buildDots();
        return this;
    }

    /** {@code ids[0]}: drawable of a dot, {@code ids[1]}: drawable of the current page's dot. */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        mIndicatorRes = ids;
        buildDots();
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        mIndicatorContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConvenientBanner<T> setPageTransformer(ViewPager.PageTransformer transformer) {
        mViewPager.setPageTransformer(true, transformer);
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) mIndicatorContainer.getLayoutParams();
        if (align == PageIndicatorAlign.CENTER_HORIZONTAL) {
            // addRule with 0 removes the right alignment, which would otherwise fight with
            // centring. Setting the params again triggers a new layout.
            params.addRule(ALIGN_PARENT_RIGHT, 0);
            params.addRule(CENTER_HORIZONTAL);
        }
        mIndicatorContainer.setLayoutParams(params);
        return this;
    }

    /** Turns to the next page every {@code autoTurningTime} ms; a touch pauses it until released. */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        // Removing first means repeated calls do not queue two tasks and turn at double speed.
        removeCallbacks(mTurnTask);
        mTurningTime = autoTurningTime;
        mCanTurn = true;
        mTurning = true;
        // The first turn comes after one full interval, not immediately.
        postDelayed(mTurnTask, autoTurningTime);
        return this;
    }

    /** false: the user cannot swipe between pages (taps reach the pages only with setIsClick(true)). */
    public void setManualPageable(boolean manualPageable) {
        // Writes the pager's flag directly; it takes effect from the next touch event.
        mViewPager.mManualPageable = manualPageable;
    }

    /** true: pages take taps even while swiping is turned off. */
    public void setIsClick(boolean isClick) {
        mIsClick = isClick;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Pauses only if turning was started, so releasing a touch on a banner that never
            // turned does not start it.
            if (mCanTurn) {
                mTurning = false;
                removeCallbacks(mTurnTask);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mCanTurn) {
                // A release restarts with a full interval before the next turn.
                startTurning(mTurningTime);
            }
        }
        // The event is passed on in every case, so the pager and pages still receive it.
        return super.dispatchTouchEvent(ev);
    }

    private void buildDots() {
        mIndicatorContainer.removeAllViews();
        mDots.clear();
        // Dots need both drawables and data. With fewer than two ids or no list, the row stays
        // empty.
        if (mIndicatorRes == null || mIndicatorRes.length < 2 || mDatas == null) {
            return;
        }
        int margin = dp(DOT_MARGIN_DP);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each dot gets 4 dp on each side, so neighbouring dots are 8 dp apart.
            lp.setMargins(margin, 0, margin, 0);
            mIndicatorContainer.addView(dot, lp);
            mDots.add(dot);
        }
        updateDots(mViewPager.getCurrentItem());
    }

    private void updateDots(int current) {
        for (int i = 0; i < mDots.size(); i++) {
            // Example: with 3 dots and current 1, dot 1 shows ids[1] and dots 0 and 2 show ids[0].
            mDots.get(i).setImageResource(i == current ? mIndicatorRes[1] : mIndicatorRes[0]);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a new holder, and the unchecked cast relies on the creator making
            // holders for T.
            Holder<T> holder = (Holder<T>) mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are reported only when swiping is allowed or setIsClick(true) was
                    // called. The position is the one captured when the page was built.
                    if (mOnItemClickListener != null && (mViewPager.mManualPageable || mIsClick)) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem returned, which isViewFromObject matches by
            // identity.
            container.removeView((View) object);
        }
    }

    /** ViewPager whose swiping can be turned off; the pages still get their touches then. */
    private static class BannerViewPager extends ViewPager {
        boolean mManualPageable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With swiping off, the pager neither intercepts nor handles drags, so pages get the
            // touches. setCurrentItem from code, as the turning task uses, still works.
            return mManualPageable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mManualPageable && super.onTouchEvent(ev);
        }
    }
}
