package com.solvitro.app.magicindictor.buildins.commonnavigator.abs;

import android.graphics.Rect;

/**
 * The mark under the tab titles of a CommonNavigator (a View laid over the whole title row).
 */
public interface IPagerIndicator {

    /**
     * Where the titles lie in the row, in px: each title's bounds and the bounds of its text.
     */
    void onTitlesLaidOut(Rect[] titleBounds, Rect[] textBounds);

    /** The pager shows page position, moved positionOffset (0 to 1) toward the next. */
    void onPageScrolled(int position, float positionOffset);
}
