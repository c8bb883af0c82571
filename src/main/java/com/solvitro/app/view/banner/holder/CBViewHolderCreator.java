package com.solvitro.app.view.banner.holder;

/**
 * Makes a new {@link Holder} for each page of a {@link com.solvitro.app.view.banner.ConvenientBanner}.
 */
public interface CBViewHolderCreator<H> {
    /**
     * Must return a new holder on each call, since every page keeps its own.
     */
    H createHolder();
}
