package com.solvitro.app.refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * The pull gesture that both pull layouts (this package's PullRefreshLayout and
 * mPullToRefresh.PullToRefreshLayout) share: a vertical drag past the touch slop, where the list
 * can be pulled, moves the header, content and footer together (half as far as the finger when
 * pulling away); on release the layout decides where they settle.
 */
public class PullGesture {

    /** What the layout decides: whether a pull may start, and what follows a drag and a release. */
    public interface Host {
        boolean canPullDown();

        boolean canPullUp();

        void onDragged();

        void onReleased();
    }

    /** Pulling moves the header half as far as the finger. */
    private static final float PULL_RESISTANCE = 0.5f;
    /**
     * Every settle slide takes this long, whatever the distance.
     */
    private static final long SETTLE_MS = 250;

    private final ViewGroup mLayout;
    private final Host mHost;
    private final View mHeader;
    private final View mContent;
    private final View mFooter;
    private final int mTouchSlop;

    /** How far the content is moved: above 0 the header shows, below 0 the footer. */
    private float mOffset;
    /**
     * Where the finger went down; the slop is measured from here.
     */
    private float mDownY;
    /**
     * The last y applied to the offset, so each move adds only the change since then.
     */
    private float mLastY;
    private boolean mDragging;
    private ValueAnimator mSettle;

    public PullGesture(ViewGroup layout, Host host, View header, View content, View footer) {
        mLayout = layout;
        mHost = host;
        mHeader = header;
        mContent = content;
        mFooter = footer;
        mTouchSlop = ViewConfiguration.get(layout.getContext()).getScaledTouchSlop();
    }

    public float getOffset() {
        return mOffset;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears any drag. A settle slide already running keeps going until a
                // drag starts.
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true takes the rest of the stream from the child, which then gets
        // ACTION_CANCEL.
        return mDragging;
    }

    /**
     * @return whether the event was taken; the layout's own handling applies to the others
     */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                // Claiming DOWN makes later moves reach this method when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The intercept path may already have started the drag; if not, the slop check
                // runs here.
                if (!mDragging) {
                    startDragIfPulled(ev.getY());
                }
                if (mDragging) {
                    float y = ev.getY();
                    // mLastY was set where the drag began, so the slop distance itself is never
                    // applied.
                    dragBy(y - mLastY);
                    mLastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Only a real drag asks the host to settle; a tap or a move within the slop
                    // leaves the offset as it is.
                    mHost.onReleased();
                }
                mDragging = false;
                return true;
        }
        // Other actions, such as extra pointers, fall back to the layout's own handling.
        return false;
    }

    private void startDragIfPulled(float y) {
        float dy = y - mDownY;
        // A drag starts only once, and only after moving more than the slop from the down point.
        if (mDragging || Math.abs(dy) <= mTouchSlop) {
            return;
        }
        // A downward drag starts when the header already shows or the host allows a pull down; an
        // upward drag likewise with the footer.
        if ((dy > 0 && (mOffset > 0 || mHost.canPullDown())) || (dy < 0 && (mOffset < 0 || mHost.canPullUp()))) {
            mDragging = true;
            mLastY = y;
            if (mSettle != null) {
                // The finger takes over from wherever a running slide stopped.
                mSettle.cancel();
            }
            // Keeps ancestors such as a scrolling parent from taking the touch during the drag.
            mLayout.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void dragBy(float dy) {
        // Moving away from rest is halved; moving back toward 0 follows the finger. With offset
        // 40, a finger move of +20 gives 50 and -20 gives 30.
        boolean away = mOffset == 0 || (dy > 0) == (mOffset > 0);
        float next = mOffset + (away ? dy * PULL_RESISTANCE : dy);
        // A push back stops at 0 instead of crossing to the other side.
        if ((mOffset > 0 && next < 0) || (mOffset < 0 && next > 0)) {
            next = 0;
        }
        // From rest, the pull must be allowed in its own direction.
        if (mOffset == 0 && ((next > 0 && !mHost.canPullDown()) || (next < 0 && !mHost.canPullUp()))) {
            next = 0;
        }
        // The offset never goes beyond the layout's own height either way.
        next = Math.max(-mLayout.getHeight(), Math.min(mLayout.getHeight(), next));
        setOffset(next);
        mHost.onDragged();
    }

    /** Slides header, content and footer to the given offset. */
    public void settleTo(float target) {
        // A new target replaces any slide already running.
        if (mSettle != null) {
            mSettle.cancel();
        }
        // Already at the target: nothing is animated.
        if (mOffset == target) {
            return;
        }
        mSettle = ValueAnimator.ofFloat(mOffset, target);
        mSettle.setDuration(SETTLE_MS);
        mSettle.setInterpolator(new DecelerateInterpolator());
        mSettle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mSettle.start();
    }

    /** Stops a running slide (the layout left the window). */
    public void cancel() {
        if (mSettle != null) {
            mSettle.cancel();
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        // Translation only, with layout positions untouched, so a drag or slide frame needs no
        // relayout.
        mHeader.setTranslationY(offset);
        mContent.setTranslationY(offset);
        mFooter.setTranslationY(offset);
    }
}
