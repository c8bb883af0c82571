package com.solvitro.app.magicindictor;

import android.support.v4.view.ViewPager;

/**
 * Connects a ViewPager to a MagicIndicator.
 */
public class ViewPagerHelper {

    /**
     * Forwards the pager's scrolling and selection to the indicator, and shows the pager's
     * current page on it right away.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // The listener is never removed, so binding the same pair twice delivers every event
        // twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            // Scroll state is not used by the indicator.
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Syncs selection first, then offset 0, so titles and indicator match the pager before any
        // scrolling.
        int current = viewPager.getCurrentItem();
        magicIndicator.onPageSelected(current);
        magicIndicator.onPageScrolled(current, 0f);
    }
}
