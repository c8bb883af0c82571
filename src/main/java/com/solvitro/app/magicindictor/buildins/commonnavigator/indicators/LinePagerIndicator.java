/*
 * Draws a rounded line along the bottom edge of this view and slides it between tabs as the pager
 * scrolls. The navigator passes in the title and text rectangles through onTitlesLaidOut and the
 * scroll progress through onPageScrolled. Both methods only store their input and invalidate.
 * onDraw then interpolates the line's edges and colour between the current page and the next.
 */
package com.solvitro.app.magicindictor.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.solvitro.app.magicindictor.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * A line under the current tab title that slides along as the pager scrolls. In
 * {@link #MODE_WRAP_CONTENT} it is as wide as the title's text; in any other mode as wide as the
 * whole title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * Any other mode value, including the default 0, sizes the line to the whole title bounds.
     */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mArgb = new ArgbEvaluator();
    private final float mLineHeight;
    private final RectF mLine = new RectF();
    private int mMode;
    private List<Integer> mColors;
    private Rect[] mTitleBounds;
    private Rect[] mTextBounds;
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        // Line thickness is 3dp converted to pixels: at density 2.0 it is 6px, and onDraw rounds
        // its ends with half that, 3px.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    /** Line colours by page, cycling; between two pages the colour blends. */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onTitlesLaidOut(Rect[] titleBounds, Rect[] textBounds) {
        mTitleBounds = titleBounds;
        mTextBounds = textBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect[] bounds = mMode == MODE_WRAP_CONTENT ? mTextBounds : mTitleBounds;
        if (bounds == null || bounds.length == 0) {
            return;
        }
        // Both indices are clamped to the last title, so on the last page the current and next
        // rectangles are the same and the line stays still.
        Rect current = bounds[Math.min(mPosition, bounds.length - 1)];
        Rect next = bounds[Math.min(mPosition + 1, bounds.length - 1)];
        // The edges move linearly: with current 100..200, next 200..320 and offset 0.25, the line
        // runs from 125 to 230.
        float left = current.left + (next.left - current.left) * mPositionOffset;
        float right = current.right + (next.right - current.right) * mPositionOffset;
        mLine.set(left, getHeight() - mLineHeight, right, getHeight());
        if (mColors != null && !mColors.isEmpty()) {
            // Colours cycle by page: with three colours, position 4 blends from colour 1 toward
            // colour 2. With no colours set, the paint keeps the colour it already had.
            int from = mColors.get(mPosition % mColors.size());
            int to = mColors.get((mPosition + 1) % mColors.size());
            mPaint.setColor((Integer) mArgb.evaluate(mPositionOffset, from, to));
        }
        canvas.drawRoundRect(mLine, mLineHeight / 2, mLineHeight / 2, mPaint);
    }
}
