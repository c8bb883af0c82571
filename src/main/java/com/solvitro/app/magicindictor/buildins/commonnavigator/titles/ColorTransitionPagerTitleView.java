package com.solvitro.app.magicindictor.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * A tab title whose colour blends from the normal to the selected colour as its page scrolls
 * into view.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    private final ArgbEvaluator mArgb = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onScrollFraction(float fraction) {
        // Fraction 0 gives mNormalColor and 1 gives mSelectedColor; 0.5 gives an even blend of
        // each ARGB channel.
        setTextColor((Integer) mArgb.evaluate(fraction, mNormalColor, mSelectedColor));
    }
}
