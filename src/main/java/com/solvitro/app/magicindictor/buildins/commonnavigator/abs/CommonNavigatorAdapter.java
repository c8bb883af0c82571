package com.solvitro.app.magicindictor.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies a CommonNavigator with its tab titles and indicator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /** Share of spare row width given to the title at index; equal by default. */
    public float getTitleWeight(Context context, int index) {
        // Weights are relative: with equal weights the spare width splits evenly, and a title of
        // weight 2 gets twice the share of one of weight 1.
        return 1;
    }
}
