package com.solvitro.app.transfer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Whole-screen enter and exit animations, run on the activity's content view. Callers set the
 * durations (ms) before use; see {@link TransferAnimationInterface}.
 */
public class TransferAnimation {

    /** Duration of the whole-screen animations below. */
    public static int animDuration = 500;
    /** Duration for longer screen changes; callers set it with animDuration. */
    public static int longAnimDuration = 1000;

    /**
     * Slides the screen up from below the bottom edge; finishes the activity afterwards when
     * finishWhenDone.
     */
    public static void getSlideFromBottom(Activity activity, boolean finishWhenDone, Interpolator interpolator) {
        View content = contentOf(activity);
        // Starts one full display height below its resting place and ends at 0. On a 1920-px-tall
        // display it goes from 1920 to 0.
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        run(activity, ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, height, 0f), finishWhenDone, interpolator);
    }

    /**
     * Slides the screen down out of view; finishes the activity afterwards when finishWhenDone.
     */
    public static void getSlideToBottom(Activity activity, boolean finishWhenDone, Interpolator interpolator) {
        View content = contentOf(activity);
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Starts from the current offset rather than 0, so a slide that begins part-way moves on
        // without a jump.
        run(activity, ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, content.getTranslationY(), height),
                finishWhenDone, interpolator);
    }

    /** Fades the screen in. */
    public static void getFadingIn(Activity activity) {
        run(activity, ObjectAnimator.ofFloat(contentOf(activity), View.ALPHA, 0f, 1f), false, null);
    }

    private static View contentOf(Activity activity) {
        // The content view holds the whole layout under the decor, so moving or fading it changes
        // the full screen while the window stays put.
        return activity.findViewById(android.R.id.content);
    }

    private static void run(final Activity activity, ObjectAnimator animator, boolean finishWhenDone,
                            Interpolator interpolator) {
        // animDuration is read when each animation starts, so a change only affects animations
        // started afterwards.
        animator.setDuration(animDuration);
        // A null interpolator keeps ObjectAnimator's default; getFadingIn always passes null.
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (finishWhenDone) {
            // Finishing waits for onAnimationEnd, so the activity stays open for the whole slide.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    activity.finish();
                    // The screen has already left; no window animation on top.
                    activity.overridePendingTransition(0, 0);
                }
            });
        }
        animator.start();
    }
}
