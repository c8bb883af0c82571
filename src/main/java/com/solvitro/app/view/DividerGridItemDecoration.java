package com.solvitro.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider: each item gets a line of {@code lineWidthDp} dp in {@code colorRGB} on the sides
 * that {@link #getItemSidesIsHaveOffsets(int)} selects, both as item offset and drawn.
 */
public abstract class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mLineWidth;
    private final Rect mBounds = new Rect();

    public DividerGridItemDecoration(Context context, int lineWidthDp, int colorRGB) {
        // dp to px, rounded: 1 dp at density 2.75 gives 2.75, which rounds to 3 px.
        mLineWidth = Math.round(lineWidthDp * context.getResources().getDisplayMetrics().density);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(colorRGB);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @return for the item at this adapter position, whether it has a divider on its left, top,
     * right and bottom side, in that order.
     */
    public abstract boolean[] getItemSidesIsHaveOffsets(int itemPosition);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child with no adapter position gets no offset, and onDraw draws no lines for it
        // either.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The array must hold at least four entries, and the answer for a position must match the
        // one in onDraw, or the lines will not fill the gaps.
        boolean[] sides = getItemSidesIsHaveOffsets(position);
        outRect.set(sides[0] ? mLineWidth : 0, sides[1] ? mLineWidth : 0,
                sides[2] ? mLineWidth : 0, sides[3] ? mLineWidth : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean[] sides = getItemSidesIsHaveOffsets(position);
            // The decorated bounds include the offsets set above, so each line fills its offset.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Translation is added so the lines move with items while they animate.
            int left = mBounds.left + Math.round(child.getTranslationX());
            int top = mBounds.top + Math.round(child.getTranslationY());
            int right = mBounds.right + Math.round(child.getTranslationX());
            int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            if (sides[0]) {
                c.drawRect(left, top, left + mLineWidth, bottom, mPaint);
            }
            if (sides[1]) {
                c.drawRect(left, top, right, top + mLineWidth, mPaint);
            }
            if (sides[2]) {
                // Lines are drawn inside the decorated bounds, so the right and bottom lines start
                // mLineWidth before the edge.
                c.drawRect(right - mLineWidth, top, right, bottom, mPaint);
            }
            if (sides[3]) {
                c.drawRect(left, bottom - mLineWidth, right, bottom, mPaint);
            }
        }
    }
}
