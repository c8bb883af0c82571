/*
 * Callbacks that a refresh layout calls for pull-down refresh and pull-up loading.
 */
package com.solvitro.app.refresh;

public interface OnRefreshListener {
    /**
     * 下拉刷新
     */
     void onPullDownRefresh();

    /**
     * 上拉加载
     */
     void onPullUpRefresh();
}
