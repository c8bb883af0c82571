/*
 * Redraws a view on every animation frame, holding it only weakly so a running animator does not
 * keep it alive; once the view is collected, updates do nothing.
 */
package com.solvitro.app.multiplestateview;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

public class InvalidateViewOnUpdate implements ValueAnimator.AnimatorUpdateListener {
    private final WeakReference<View> viewRef;

    public InvalidateViewOnUpdate(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        View view = viewRef.get();
        if (view != null) view.invalidate();
    }
}
