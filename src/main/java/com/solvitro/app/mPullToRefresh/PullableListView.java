package com.solvitro.app.mPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside a {@link PullToRefreshLayout}: tells it when it may be pulled down (at the top)
 * or up (at the bottom), and whether each direction is on at all. Both are on by default.
 */
public class PullableListView extends ListView {

    /**
     * Both directions are on until turned off.
     */
    private boolean mPullToRefresh = true;
    private boolean mLoadMore = true;

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableLoadMore(boolean enable) {
        mLoadMore = enable;
    }

    public void enablePullToRefresh(boolean enable) {
        mPullToRefresh = enable;
    }

    /**
     * True at the top. An empty or short list cannot scroll either way, so both directions are
     * pullable.
     */
    boolean canPullDown() {
        return mPullToRefresh && !canScrollList(-1);
    }

    boolean canPullUp() {
        return mLoadMore && !canScrollList(1);
    }
}
