/*
 * A plain tab title text view, centred and single-line, coloured only by selection state. It
 * ignores scroll fractions; subclasses such as ColorTransitionPagerTitleView change that by
 * overriding onScrollFraction.
 */
package com.solvitro.app.magicindictor.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.solvitro.app.magicindictor.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title whose text takes the selected colour when its page is selected and the normal
 * colour otherwise.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    protected int mNormalColor;
    protected int mSelectedColor;
    /**
     * Tracks the last onSelected or onDeselected call, so each colour setter repaints only when
     * the colour it changes is the one on screen.
     */
    private boolean mSelected;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        if (!mSelected) {
            setTextColor(normalColor);
        }
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        if (mSelected) {
            setTextColor(selectedColor);
        }
    }

    @Override
    public void onSelected() {
        mSelected = true;
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected() {
        mSelected = false;
        setTextColor(mNormalColor);
    }

    @Override
    public void onScrollFraction(float fraction) {
    }
}
