/*
 * Tab titles and one indicator built by a CommonNavigatorAdapter, placed in a row that scrolls
 * horizontally and fills the viewport. setAdapter adds one title view per position into a
 * LinearLayout with the adapter's weights and puts the indicator view behind it in the same
 * FrameLayout. onLayout records each title's bounds and, for TextView titles, the width of the
 * text itself, hands both to the indicator and then calls followScroll. Page events set
 * mScrollPosition and mScrollOffset, which onLayout and setAdapter reuse, so a new layout or
 * adapter keeps the current page.
 */
package com.solvitro.app.magicindictor.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitro.app.magicindictor.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solvitro.app.magicindictor.buildins.commonnavigator.abs.IPagerIndicator;
import com.solvitro.app.magicindictor.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of tab titles with an indicator drawn under them, both from a
 * {@link CommonNavigatorAdapter}. Titles share the spare width by their weights; when they do not
 * fit, the row scrolls and keeps the current title in the middle.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView mScrollView;
    private final FrameLayout mRow;
    private final LinearLayout mTitleContainer;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private IPagerIndicator mIndicator;
    /**
     * Empty until the first layout; followScroll does nothing but move the indicator until then.
     */
    private Rect[] mTitleBounds = new Rect[0];

    private int mScrollPosition;
    private float mScrollOffset;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        mRow = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mRow.addView(mTitleContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScrollView.addView(mRow, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Space before the first title, in px. */
    public void setLeftPadding(int leftPadding) {
        // Sets only the left padding; the other three become 0.
        mTitleContainer.setPadding(leftPadding, 0, 0, 0);
    }

    /** Builds the titles and the indicator from the adapter. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mTitleContainer.removeAllViews();
        mTitles.clear();
        // The old indicator is removed only if it is a View; a title that is not a View is kept in
        // mTitles but never shown.
        if (mIndicator instanceof View) {
            mRow.removeView((View) mIndicator);
        }
        mIndicator = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            mTitles.add(title);
            if (title instanceof View) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = adapter.getTitleWeight(context, i);
                mTitleContainer.addView((View) title, params);
            }
        }
        mIndicator = adapter.getIndicator(context);
        if (mIndicator instanceof View) {
            // Index 0 puts the indicator under the titles.
            mRow.addView((View) mIndicator, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Marks the title for the last known page, and requestLayout makes onLayout measure the
        // new titles and pass their bounds to the indicator.
        onPageSelected(mScrollPosition);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int count = mTitleContainer.getChildCount();
        Rect[] titleBounds = new Rect[count];
        Rect[] textBounds = new Rect[count];
        for (int i = 0; i < count; i++) {
            View title = mTitleContainer.getChildAt(i);
            titleBounds[i] = new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom());
            textBounds[i] = new Rect(titleBounds[i]);
            if (title instanceof TextView) {
                TextView text = (TextView) title;
                // Text bounds are the measured text width centred in the title's padded area: left
                // 100, width 200, paddings 20 and 20, text 80 wide give a centre of 200 and bounds
                // 160 to 240.
                float textWidth = text.getPaint().measureText(text.getText().toString());
                float center = title.getLeft() + text.getPaddingLeft()
                        + (title.getWidth() - text.getPaddingLeft() - text.getPaddingRight()) / 2f;
                textBounds[i].left = Math.round(center - textWidth / 2);
                textBounds[i].right = Math.round(center + textWidth / 2);
            }
        }
        mTitleBounds = titleBounds;
        if (mIndicator != null) {
            mIndicator.onTitlesLaidOut(titleBounds, textBounds);
        }
        followScroll();
    }

    /** The pager shows page position, moved positionOffset (0 to 1) toward the next. */
    public void onPageScrolled(int position, float positionOffset) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        for (int i = 0; i < mTitles.size(); i++) {
            // Position 1 at offset 0.3: title 1 gets 0.7, title 2 gets 0.3, all others 0.
            float fraction = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            mTitles.get(i).onScrollFraction(fraction);
        }
        followScroll();
    }

    /**
     * Changes only the titles' selected state; the scroll and indicator follow onPageScrolled.
     */
    public void onPageSelected(int position) {
        for (int i = 0; i < mTitles.size(); i++) {
            if (i == position) {
                mTitles.get(i).onSelected();
            } else {
                mTitles.get(i).onDeselected();
            }
        }
    }

    /** Moves the indicator and scrolls the row so the current title sits in the middle. */
    private void followScroll() {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(mScrollPosition, mScrollOffset);
        }
        int count = mTitleBounds.length;
        if (count == 0) {
            return;
        }
        // Positions are clamped to the last title, so on the last page next equals current and the
        // row does not move further.
        Rect current = mTitleBounds[Math.min(mScrollPosition, count - 1)];
        Rect next = mTitleBounds[Math.min(mScrollPosition + 1, count - 1)];
        // Current centre 100, next 300, offset 0.25 give 150; with a 400 px viewport that is
        // scrollTo(-50), which HorizontalScrollView clamps to 0.
        float center = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * mScrollOffset;
        mScrollView.scrollTo(Math.round(center - mScrollView.getWidth() / 2f), 0);
    }
}
