package com.solvitro.app.magicindictor.buildins.commonnavigator.abs;

/**
 * A tab title in a CommonNavigator (a View). It hears when its page is selected and, while the
 * pager scrolls, how much of its page is in view.
 */
public interface IPagerTitleView {

    /**
     * Called when this title's page becomes the selected one; onDeselected when another page does.
     */
    void onSelected();

    void onDeselected();

    /** While the pager scrolls: the share of this title's page in view, 0 to 1. */
    void onScrollFraction(float fraction);
}
