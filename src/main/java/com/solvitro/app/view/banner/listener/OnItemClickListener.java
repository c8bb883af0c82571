package com.solvitro.app.view.banner.listener;

/**
 * Tap on a page of a {@link com.solvitro.app.view.banner.ConvenientBanner}; position is the index
 * in its data list.
 */
public interface OnItemClickListener {
    /**
     * position runs from 0 to the data list's size minus one.
     */
    void onItemClick(int position);
}
