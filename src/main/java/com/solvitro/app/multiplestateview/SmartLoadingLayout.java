package com.solvitro.app.multiplestateview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Switches a content view with loading, empty and error views. Not a View itself: it puts a
 * FrameLayout where the content view was (same place, same layout params), moves the content
 * view into it, and subclasses add their state views to that frame. Exactly one of the content
 * view and the state views is visible after each call; at first the content view is.
 */
public abstract class SmartLoadingLayout {

    protected final View mContentView;
    protected final FrameLayout mFrame;

    protected SmartLoadingLayout(Context context, View contentView) {
        mContentView = contentView;
        mFrame = new FrameLayout(context);
        // contentView must already have a parent; otherwise the next line throws a
        // NullPointerException.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        int index = parent.indexOfChild(contentView);
        // Read before removal, so the frame takes exactly the content's index and size rules.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // The content must leave its old parent before mFrame can take it, since a View has only
        // one parent.
        parent.removeViewAt(index);
        parent.addView(mFrame, index, params);
        // The content now fills the frame, and the frame carries the old params.
        mFrame.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Wraps contentView (which must already sit in a parent) with the default state views.
     */
    public static DefaultLoadingLayout createDefaultLayout(Context context, View contentView) {
        return new DefaultLoadingLayout(context, contentView);
    }

    /** Shows the loading view in place of the content. */
    public abstract void onLoading();

    /** Shows the content. */
    public abstract void onDone();

    /** Shows the empty view in place of the content. */
    public abstract void onEmpty();

    /** Shows the error view in place of the content. */
    public abstract void onError();
}
