/*
 * Keeps one on/off flag and draws the track and knob from it on every onDraw. It measures to 52×32
 * dp plus padding unless the parent dictates otherwise. A tap goes through performClick: with a
 * listener set, the view only reports the wanted direction and keeps its state until setState is
 * called, so the listener can refuse the change. Without a listener, the flag flips by itself.
 * setState redraws only on a real change and never calls the listener, so the listener may call it
 * from its callback without looping.
 */
package com.solvitro.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off toggle drawn as a rounded track with a round knob (green track, knob right = on; grey
 * track, knob left = off). A tap asks the listener ({@code toggleToOn} / {@code toggleToOff}),
 * which decides and calls {@link #setState(boolean)}; without a listener the tap toggles directly.
 */
public class SwitchView extends View {

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFBDBDBD;
    private static final int COLOR_KNOB = 0xFFFFFFFF;
    private static final int DEFAULT_WIDTH_DP = 52;
    private static final int DEFAULT_HEIGHT_DP = 32;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    /**
     * Starts off, so the first tap with a listener asks for toggleToOn.
     */
    private boolean mIsOn = false;
    private OnStateChangedListener mListener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable so taps reach performClick even when no OnClickListener is set.
        setClickable(true);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    /** Shows the given state without telling the listener. */
    public void setState(boolean isOn) {
        if (mIsOn != isOn) {
            mIsOn = isOn;
            invalidate();
        }
    }

    @Override
    public boolean performClick() {
        // Calling super keeps any OnClickListener and the accessibility click event working.
        super.performClick();
        if (mListener != null) {
            if (mIsOn) {
                mListener.toggleToOff(this);
            } else {
                mListener.toggleToOn(this);
            }
        } else {
            setState(!mIsOn);
        }
        // Always returns true because the tap is always handled in one of the two ways.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize fits the default into the parent's spec. At density 2 the default is 104×64
        // px plus padding. An exact spec overrides it, and an at-most spec can shrink it.
        int width = resolveSize(Math.round(DEFAULT_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(Math.round(DEFAULT_HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        // If padding leaves no room, nothing is drawn.
        if (width <= 0 || height <= 0) {
            return;
        }
        // A radius of half the height makes the track ends semicircles. Example: a height of 64
        // gives radius 32, inset 4, and knob radius 28. With a width of 104, the knob centre sits
        // 32 px from the left when off and 72 px when on.
        float radius = height / 2f;
        mTrack.set(left, top, left + width, top + height);
        mPaint.setColor(mIsOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);

        // Keeps at least 1 px of track colour around the knob, even when the view is very small.
        float inset = Math.max(1f, height / 16f);
        float knobRadius = radius - inset;
        float knobCx = mIsOn ? left + width - radius : left + radius;
        mPaint.setColor(COLOR_KNOB);
        canvas.drawCircle(knobCx, top + radius, knobRadius, mPaint);
    }

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }
}
