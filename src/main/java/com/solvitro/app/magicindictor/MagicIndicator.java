/*
 * Holds at most one CommonNavigator as its only child and passes it the page events that
 * ViewPagerHelper.bind forwards; with no navigator set, they are dropped.
 */
package com.solvitro.app.magicindictor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solvitro.app.magicindictor.buildins.commonnavigator.CommonNavigator;

/**
 * Tab strip container: holds one navigator and passes it the pager's page events
 * (see {@link ViewPagerHelper#bind}).
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again does nothing, so its view is not removed and re-added;
        // null only removes the current one.
        if (mNavigator == navigator) {
            return;
        }
        removeAllViews();
        mNavigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Package-private; ViewPagerHelper calls it from the pager's listener.
     */
    void onPageScrolled(int position, float positionOffset) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset);
        }
    }

    void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }
}
