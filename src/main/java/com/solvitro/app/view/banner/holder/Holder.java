package com.solvitro.app.view.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * One page of a {@link com.solvitro.app.view.banner.ConvenientBanner}: builds the page's view,
 * then binds the data of a position to it.
 */
public interface Holder<T> {
    View createView(Context context);

    /**
     * Called after createView; position indexes the banner's data list.
     */
    void UpdateUI(Context context, int position, T data);
}
