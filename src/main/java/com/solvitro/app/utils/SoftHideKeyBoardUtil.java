package com.solvitro.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes a full-screen activity's content when the soft keyboard shows, so the focused field
 * stays above it (adjustResize does not work for full-screen windows). May be called before
 * setContentView: the content view is looked up at each layout pass.
 */
public class SoftHideKeyBoardUtil {

    private final FrameLayout mContent;
    private int mUsableHeightPrevious;

    private SoftHideKeyBoardUtil(Activity activity) {
        mContent = activity.findViewById(android.R.id.content);
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private void possiblyResizeChildOfContent() {
        // The activity's layout is the content frame's first child; before setContentView there is
        // none and the pass is skipped.
        View child = mContent.getChildAt(0);
        if (child == null) {
            return;
        }
        int usableHeightNow = computeUsableHeight(child);
        // Only a change in visible height touches the layout, so the requestLayout below does not
        // keep retriggering this listener.
        if (usableHeightNow != mUsableHeightPrevious) {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // The root view's height is the window height with the keyboard ignored.
            int usableHeightSansKeyboard = child.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A loss of more than a quarter counts as a keyboard: root 1920 and visible 1100 gives
            // 820 > 480, so the child gets height 1100.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // the keyboard takes the difference
                params.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // A smaller loss is not treated as a keyboard; the child fills the content again.
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            child.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight(View child) {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        // Visible frame height, which shrinks when the keyboard covers the window.
        return r.bottom - r.top;
    }
}
