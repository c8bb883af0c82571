/*
 * Pull-to-refresh logic kept in mState, which picks the header and footer texts and progress bars
 * while a PullGesture built in onFinishInflate follows the touches. The gesture calls back through
 * its Host: canPullDown and canPullUp decide whether a pull may start, onDragged picks INIT,
 * RELEASE_TO_REFRESH or RELEASE_TO_LOAD from the offset, and release turns those into REFRESHING
 * or LOADING, settles there and calls the listener. Offsets are positive toward the header and
 * negative toward the footer. refreshFinish or loadmoreFinish then moves to DONE, shows the result
 * and posts mHide, which returns to INIT and settles the offset to 0.
 */
package com.solvitro.app.mPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitro.app.R;
import com.solvitro.app.refresh.PullGesture;

/**
 * Pull down to refresh, pull up to load more, around one {@link PullableListView} (its only child
 * in XML). The header and footer are added here. Releasing past the header (footer) height calls
 * {@link OnRefreshListener#onRefresh} ({@link OnRefreshListener#onLoadMore}); the caller ends it with
 * {@link #refreshFinish(int)} ({@link #loadmoreFinish(int)}) and {@link #SUCCEED}, or any other value
 * for a failure. The result shows briefly, then the header (footer) slides away.
 */
public class PullToRefreshLayout extends RelativeLayout {

    /** Result code of refreshFinish / loadmoreFinish: the request worked. */
    public static final int SUCCEED = 0;

    /**
     * DONE is the result-showing stage: no pull may start in it and dragging does not change the
     * state.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /**
     * How long the result text stays before mHide runs.
     */
    private static final long RESULT_SHOW_MS = 800;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private final View mHeader;
    private final View mFooter;
    private final TextView mHeaderText;
    private final TextView mFooterText;
    private final ProgressBar mHeaderProgress;
    private final ProgressBar mFooterProgress;
    private PullableListView mContent;
    private OnRefreshListener mListener;
    /**
     * Created in onFinishInflate, once the list, header and footer are known.
     */
    private PullGesture mGesture;

    private int mState = INIT;

    /**
     * Resets both indicators and settles the offset to 0, hiding whichever one was shown.
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setState(INIT);
            mGesture.settleTo(0);
        }
    };

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Header and footer use the same layout and are only added in onFinishInflate, so child 0
        // is still the list from XML.
        mHeader = inflater.inflate(R.layout.widget_pull_indicator, this, false);
        mFooter = inflater.inflate(R.layout.widget_pull_indicator, this, false);
        mHeaderText = mHeader.findViewById(R.id.widget_pull_text);
        mFooterText = mFooter.findViewById(R.id.widget_pull_text);
        mHeaderProgress = mHeader.findViewById(R.id.widget_pull_progress);
        mFooterProgress = mFooter.findViewById(R.id.widget_pull_progress);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first XML child must be a PullableListView, else this cast throws; it is read before
        // the header and footer are added at later indices.
        mContent = (PullableListView) getChildAt(0);
        addView(mHeader);
        addView(mFooter);
        mGesture = new PullGesture(this, new PullGesture.Host() {
            @Override
            public boolean canPullDown() {
                return PullToRefreshLayout.this.canPullDown();
            }

            @Override
            public boolean canPullUp() {
                return PullToRefreshLayout.this.canPullUp();
            }

            @Override
            public void onDragged() {
                PullToRefreshLayout.this.onDragged();
            }

            @Override
            public void onReleased() {
                release();
            }
        }, mHeader, mContent, mFooter);
        // Sets the pull texts and hides both progress bars before any touch.
        setState(INIT);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Ends a pull-down refresh; result is {@link #SUCCEED}, or any other value for a failure. */
    public void refreshFinish(int result) {
        // Ignored unless a refresh is running, so a late, repeated or wrong-side call does
        // nothing.
        if (mState != REFRESHING) {
            return;
        }
        showResult(mHeaderText, mHeaderProgress,
                result == SUCCEED ? R.string.widget_refresh_succeeded : R.string.widget_refresh_failed);
    }

    /** Ends a pull-up load; result is {@link #SUCCEED}, or any other value for a failure. */
    public void loadmoreFinish(int result) {
        if (mState != LOADING) {
            return;
        }
        showResult(mFooterText, mFooterProgress,
                result == SUCCEED ? R.string.widget_load_succeeded : R.string.widget_load_failed);
    }

    private void showResult(TextView text, ProgressBar progress, int message) {
        // Set directly rather than through setState, which leaves the other indicator's text
        // alone; DONE also blocks new pulls until mHide runs.
        mState = DONE;
        progress.setVisibility(View.GONE);
        text.setText(message);
        // Drops a hide already pending, so two results cannot both trigger one.
        removeCallbacks(mHide);
        // At offset 0 the header or footer was already pushed out of view, so the reset runs at
        // once without waiting.
        if (mGesture.getOffset() == 0) {
            mHide.run();
        } else {
            postDelayed(mHide, RESULT_SHOW_MS);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int contentHeight = mContent.getMeasuredHeight();
        // The header sits above the top edge and the footer below the list, so both stay out of
        // view until the offset moves them; with a 60 px header it is laid out from -60 to 0.
        mHeader.layout(0, -mHeader.getMeasuredHeight(), width, 0);
        mContent.layout(0, 0, mContent.getMeasuredWidth(), contentHeight);
        mFooter.layout(0, contentHeight, width, contentHeight + mFooter.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending reset and the gesture once the view leaves the window.
        removeCallbacks(mHide);
        mGesture.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mGesture.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mGesture.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    private boolean canPullDown() {
        // A pull down starts only at rest or while refreshing, to move the shown header, and only
        // when the list is at its top with pulling enabled; DONE and LOADING block it.
        return (mState == INIT || mState == REFRESHING) && mContent.canPullDown();
    }

    private boolean canPullUp() {
        return (mState == INIT || mState == LOADING) && mContent.canPullUp();
    }

    private void onDragged() {
        // Only a drag in one of these states changes the text; while refreshing, loading or
        // showing a result, the indicators stay as they are.
        if (mState == INIT || mState == RELEASE_TO_REFRESH || mState == RELEASE_TO_LOAD) {
            // With a 60 px header, an offset of 75 gives RELEASE_TO_REFRESH and 40 gives INIT;
            // with a 60 px footer, -30 also gives INIT.
            if (mGesture.getOffset() >= mHeader.getHeight()) {
                setState(RELEASE_TO_REFRESH);
            } else if (-mGesture.getOffset() >= mFooter.getHeight()) {
                setState(RELEASE_TO_LOAD);
            } else {
                setState(INIT);
            }
        }
    }

    private void release() {
        int headerHeight = mHeader.getHeight();
        int footerHeight = mFooter.getHeight();
        float offset = mGesture.getOffset();
        switch (mState) {
            case RELEASE_TO_REFRESH:
                setState(REFRESHING);
                // Leaves the header fully shown while the listener works.
                mGesture.settleTo(headerHeight);
                if (mListener != null) {
                    mListener.onRefresh(this);
                }
                break;
            case RELEASE_TO_LOAD:
                setState(LOADING);
                mGesture.settleTo(-footerHeight);
                if (mListener != null) {
                    mListener.onLoadMore(this);
                }
                break;
            case REFRESHING:
                // Still working: pushed less than half away hides the header, else it stays.
                mGesture.settleTo(offset >= headerHeight / 2f ? headerHeight : 0);
                break;
            case LOADING:
                // Same rule with negative offsets: footer 50 px and offset -30 give 30 ≥ 25, so it
                // settles at -50.
                mGesture.settleTo(-offset >= footerHeight / 2f ? -footerHeight : 0);
                break;
            default:
                // In INIT or DONE the content springs back; after DONE the posted mHide still
                // resets the state later.
                mGesture.settleTo(0);
                break;
        }
    }

    private void setState(int state) {
        // Only INIT resets both indicators; each other state changes one side, and DONE is set
        // only by showResult.
        mState = state;
        switch (state) {
            case INIT:
                mHeaderText.setText(R.string.widget_pull_down_to_refresh);
                mFooterText.setText(R.string.widget_pull_up_to_load);
                mHeaderProgress.setVisibility(View.GONE);
                mFooterProgress.setVisibility(View.GONE);
                break;
            case RELEASE_TO_REFRESH:
                mHeaderText.setText(R.string.widget_release_to_refresh);
                break;
            case REFRESHING:
                mHeaderText.setText(R.string.widget_refreshing);
                mHeaderProgress.setVisibility(View.VISIBLE);
                break;
            case RELEASE_TO_LOAD:
                mFooterText.setText(R.string.widget_release_to_load);
                break;
            case LOADING:
                mFooterText.setText(R.string.widget_loading_more);
                mFooterProgress.setVisibility(View.VISIBLE);
                break;
        }
    }
}
