package com.solvitro.app.transfer;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Interpolators for the transfer animations.
 */
public class TransferBaseAnimationInterpolator {

    /** Starts fast and slows down strongly toward the end. */
    public static Interpolator getMoreSlowEffect() {
        // A factor above 1 makes the slowdown steeper than the default factor of 1.
        return new DecelerateInterpolator(2.5f);
    }
}
