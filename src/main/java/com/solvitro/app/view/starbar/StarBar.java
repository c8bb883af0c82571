package com.solvitro.app.view.starbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A rating bar of five stars. The mark (0 to 5) fills the stars from the left, in tenths or, with
 * {@link #setIntegerMark(boolean)}, in whole stars. Unless it is only an indicator, touching or
 * dragging across the stars sets the mark.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_EMPTY = 0xFFDDDDDD;
    private static final int COLOR_FILLED = 0xFFFFB300;
    private static final int DEFAULT_STAR_SIZE_DP = 20;
    private static final int STAR_SPACING_DP = 4;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private final float mSpacing;
    private float mStarSize;
    private float mStarMark = 0f;
    private boolean mIntegerMark = false;
    /**
     * Read-only by default; touch sets the mark only after setOnlyIndicator(false).
     */
    private boolean mOnlyIndicator = true;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = STAR_SPACING_DP * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    /** Sets the mark, kept between 0 and 5 and rounded to a whole star or to a tenth. */
    public void setStarMark(float mark) {
        if (mark < 0) {
            mark = 0;
        }
        if (mark > STAR_COUNT) {
            mark = STAR_COUNT;
        }
        if (mIntegerMark) {
            // Whole stars round up: 2.1 becomes 3, so a partly touched star counts as full.
            mStarMark = (float) Math.ceil(mark);
        } else {
            // Tenths: 3.46 gives round(34.6) = 35, which is 3.5.
            mStarMark = Math.round(mark * 10) / 10f;
        }
        invalidate();
    }

    public float getStarMark() {
        return mStarMark;
    }

    /** true: marks are whole stars (a partly touched star counts as full). */
    public void setIntegerMark(boolean integerMark) {
        mIntegerMark = integerMark;
        // Re-rounds the current mark, so switching to whole stars turns 2.3 into 3.
        setStarMark(mStarMark);
    }

    /** true: read only; false: the user sets the mark by touch. */
    public void setOnlyIndicator(boolean onlyIndicator) {
        mOnlyIndicator = onlyIndicator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = DEFAULT_STAR_SIZE_DP * getResources().getDisplayMetrics().density;
        // Five stars and four gaps. At density 2 that is 5 * 40 + 4 * 8 = 232 px, plus padding.
        int wantedWidth = Math.round(STAR_COUNT * size + (STAR_COUNT - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = Math.round(size) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        // The star side is the height or the width left for each star after four gaps, whichever
        // is smaller. It is clamped at 0 so a view that is too narrow draws nothing.
        mStarSize = Math.max(0f, Math.min(height, (width - (STAR_COUNT - 1) * mSpacing) / STAR_COUNT));
        buildStarPath(mStarSize);
    }

    /** A five-pointed star inside a square of the given size whose top-left corner is (0, 0). */
    private void buildStarPath(float size) {
        mStarPath.reset();
        if (size <= 0) {
            return;
        }
        float outer = size / 2f;
        // The inner radius, 0.4 of the outer, sets how deep the notches between the points go.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36° apart, starting straight up at -90° and alternating an outer tip with
            // an inner notch.
            double angle = Math.toRadians(-90 + i * 36);
            float r = (i % 2 == 0) ? outer : inner;
            float x = outer + (float) (r * Math.cos(angle));
            float y = outer + (float) (r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStarSize <= 0) {
            return;
        }
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mStarSize) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (mStarSize + mSpacing);
            int saveCount = canvas.save();
            canvas.translate(left, top);
            mPaint.setColor(COLOR_EMPTY);
            canvas.drawPath(mStarPath, mPaint);
            // The filled share of star i: a mark of 2.5 gives 1, 1, 0.5, 0, 0.
            float fill = Math.min(1f, Math.max(0f, mStarMark - i));
            if (fill > 0) {
                // The clip keeps the filled colour to the left part of the square. restoreToCount
                // removes the clip and the translation before the next star.
                canvas.clipRect(0, 0, mStarSize * fill, mStarSize);
                mPaint.setColor(COLOR_FILLED);
                canvas.drawPath(mStarPath, mPaint);
            }
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnlyIndicator || mStarSize <= 0) {
            // Read-only, or not sized yet: the plain View handles the touch.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // Star i covers [i * step, i * step + size); a touch in the gap after it counts as full.
                float step = mStarSize + mSpacing;
                // A touch left of the first star truncates to index 0 with a negative within,
                // which max turns into mark 0. Past the last star the index reaches 5, and
                // setStarMark clamps it to 5.
                int index = (int) (x / step);
                // With size 40 and spacing 8, x = 110 gives index 2 and within 14 / 40 = 0.35, so
                // the mark is 2.35, rounded to 2.4.
                float within = Math.min(1f, (x - index * step) / mStarSize);
                setStarMark(index + Math.max(0f, within));
                if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
                    // Stops a scrolling parent from taking the drag, so a sideways move keeps
                    // setting the mark.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            default:
                // Other actions, such as cancel, are consumed without changing the mark.
                return true;
        }
    }
}
