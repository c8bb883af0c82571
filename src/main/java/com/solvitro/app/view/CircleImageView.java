/*
 * Keeps a circular clip path that is rebuilt whenever the view's size changes and clips all of
 * ImageView's drawing to it. The circle is centred in the area left after padding, and its radius
 * is half of that area's shorter side.
 */
package com.solvitro.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits its padded area (round avatar).
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = w - left - getPaddingRight();
        int height = h - top - getPaddingBottom();
        // Reset first so an old circle does not linger. If padding leaves no room, the path stays
        // empty. Example: 100×60 with 10 px padding on every side gives an 80×40 area, centre (50,
        // 30), radius 20.
        mClipPath.reset();
        if (width > 0 && height > 0) {
            mClipPath.addCircle(left + width / 2f, top + height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty path means there is no room, so nothing is drawn rather than drawing unclipped.
        if (mClipPath.isEmpty()) {
            return;
        }
        // Save and restore so that the clip applies only to this image and not to later drawing on
        // the same canvas.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
