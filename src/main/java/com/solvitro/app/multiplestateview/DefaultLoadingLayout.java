/*
 * Builds the three state views into the frame that SmartLoadingLayout puts in the content view's
 * place. show switches among them and the content and keeps exactly one of the four visible.
 * SpinnerDrawable draws the loading icon from a shared ValueAnimator's angle. The animator runs
 * only while the loading view is shown and the icon is attached: onLoading or a reattach starts
 * it, and show or a detach cancels it.
 */
package com.solvitro.app.multiplestateview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitro.app.R;

/**
 * The default state views: a spinning loading view, an empty view (icon, description and an
 * optional button, shown once a listener is set) and an error view with a retry button.
 * Made by {@link SmartLoadingLayout#createDefaultLayout}.
 */
public class DefaultLoadingLayout extends SmartLoadingLayout {

    private final View mLoadingView;
    private final View mEmptyView;
    private final View mErrorView;
    private final ImageView mLoadingIcon;
    private final ImageView mEmptyIcon;
    private final TextView mEmptyText;
    private final View mEmptyButton;
    private final View mErrorButton;
    private final ValueAnimator mSpin;

    /**
     * The superclass constructor runs first and has already moved the content view into mFrame, so
     * the state views added below stack above it.
     */
    DefaultLoadingLayout(Context context, View contentView) {
        super(context, contentView);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating against mFrame with attachToRoot false only resolves the layouts' params; the
        // views are added with full-size params just below.
        mLoadingView = inflater.inflate(R.layout.widget_state_loading, mFrame, false);
        mEmptyView = inflater.inflate(R.layout.widget_state_empty, mFrame, false);
        mErrorView = inflater.inflate(R.layout.widget_state_error, mFrame, false);
        FrameLayout.LayoutParams fill = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFrame.addView(mLoadingView, fill);
        // Each child gets its own copy of the params object rather than sharing one.
        mFrame.addView(mEmptyView, new FrameLayout.LayoutParams(fill));
        mFrame.addView(mErrorView, new FrameLayout.LayoutParams(fill));
        // All three start hidden, so the content view stays on screen until a state method is
        // called.
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);

        mLoadingIcon = mLoadingView.findViewById(R.id.widget_state_loading_icon);
        mEmptyIcon = mEmptyView.findViewById(R.id.widget_state_empty_icon);
        mEmptyText = mEmptyView.findViewById(R.id.widget_state_empty_text);
        mEmptyButton = mEmptyView.findViewById(R.id.widget_state_empty_button);
        mErrorButton = mErrorView.findViewById(R.id.widget_state_error_button);

        // The spinner's drawable reads the animator's angle; the animator only invalidates the
        // icon (held weakly), and stops when the icon leaves the window.
        mSpin = ValueAnimator.ofFloat(0f, 360f);
        // One full turn per second at constant speed, repeating until cancelled.
        mSpin.setDuration(1000);
        mSpin.setRepeatCount(ValueAnimator.INFINITE);
        mSpin.setInterpolator(new LinearInterpolator());
        mSpin.addUpdateListener(new InvalidateViewOnUpdate(mLoadingIcon));
        // The stroke is 4dp, which gives an 8px ring at density 2.0.
        mLoadingIcon.setImageDrawable(new SpinnerDrawable(mSpin,
                context.getResources().getColor(R.color.widget_state_accent),
                context.getResources().getDisplayMetrics().density * 4));
        mLoadingIcon.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Resumes spinning only if the loading state is still the one on screen.
                if (mLoadingView.getVisibility() == View.VISIBLE) {
                    mSpin.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mSpin.cancel();
            }
        });
    }

    @Override
    public void onLoading() {
        show(mLoadingView);
        // Started after show, which cancels the spinner for every other state.
        mSpin.start();
    }

    @Override
    public void onDone() {
        show(mContentView);
    }

    @Override
    public void onEmpty() {
        show(mEmptyView);
    }

    @Override
    public void onError() {
        show(mErrorView);
    }

    private void show(View shown) {
        // Cancelled first so the spinner never keeps running behind a hidden loading view.
        if (shown != mLoadingView) {
            mSpin.cancel();
        }
        mContentView.setVisibility(shown == mContentView ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(shown == mLoadingView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(shown == mEmptyView ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(shown == mErrorView ? View.VISIBLE : View.GONE);
    }

    /** Hides the empty view's button. */
    public void hideMyEmptyButton() {
        mEmptyButton.setVisibility(View.GONE);
    }

    public void replaceEmptyIcon(int resId) {
        mEmptyIcon.setImageResource(resId);
    }

    public void setEmptyDescription(int resId) {
        mEmptyText.setText(resId);
    }

    public void setEmptyDescription(String text) {
        mEmptyText.setText(text);
    }

    /** The retry button on the error view. */
    public void setErrorButtonListener(View.OnClickListener listener) {
        mErrorButton.setOnClickListener(listener);
    }

    /** The empty view's button; it shows once it has a listener. */
    public void setMyEmptyButtonListener(View.OnClickListener listener) {
        // Setting a listener is what reveals the button; hideMyEmptyButton hides it again and
        // keeps the listener.
        mEmptyButton.setOnClickListener(listener);
        mEmptyButton.setVisibility(View.VISIBLE);
    }

    /** A three-quarter ring turned by the animator's current angle. */
    private static class SpinnerDrawable extends Drawable {
        private final ValueAnimator mAnimator;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mOval = new RectF();

        SpinnerDrawable(ValueAnimator animator, int color, float stroke) {
            mAnimator = animator;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Inset by half the stroke so the ring's outer edge stays inside the bounds: 48px
            // bounds with an 8px stroke give an oval from 4 to 44.
            float inset = mPaint.getStrokeWidth() / 2;
            mOval.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
            // If the animator has not yet produced a Float value, the arc starts at 0 degrees.
            Object angle = mAnimator.getAnimatedValue();
            // The start angle follows the animator; the 270-degree sweep leaves a quarter gap that
            // makes the turning visible.
            canvas.drawArc(mOval, angle instanceof Float ? (Float) angle : 0f, 270f, false, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the ring is painted, so the rest of the bounds stays transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
