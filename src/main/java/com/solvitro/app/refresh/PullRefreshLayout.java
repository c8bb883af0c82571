/*
 * Lays out one content view with a header just above its top edge and a footer just below its
 * bottom edge, both hidden until PullGesture translates all three views. Through its Host, the
 * gesture asks whether a pull may start and reports drags and releases. Drags update the texts;
 * releases decide the state and where the views settle. mState keeps refresh and load exclusive:
 * while one runs, the opposite pull is refused.
 */
package com.solvitro.app.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvitro.app.R;

/**
 * Pull-to-refresh container around one scrolling view (its only child in XML: a ListView,
 * RecyclerView, ScrollView...). Pulled down at the top past the header height and released, it
 * calls {@link OnRefreshListener#onPullDownRefresh()}; pulled up at the bottom past the footer
 * height, {@link OnRefreshListener#onPullUpRefresh()}. The header (footer) stays with a spinner
 * until {@link #onRefreshComplete()}; pushing it back by hand hides it while the work goes on.
 */
public class PullRefreshLayout extends ViewGroup {

    /**
     * The three states are IDLE, REFRESHING (header work) and LOADING (footer work); only a
     * release in IDLE starts new work.
     */
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final View mHeader;
    private final View mFooter;
    private final TextView mHeaderText;
    private final TextView mFooterText;
    private final ProgressBar mHeaderProgress;
    private final ProgressBar mFooterProgress;
    private View mContent;
    private OnRefreshListener mListener;
    private PullGesture mGesture;

    private int mState = IDLE;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeader = inflater.inflate(R.layout.widget_pull_indicator, this, false);
        // Header and footer are two inflations of the same layout, so each has its own text and
        // progress views.
        mFooter = inflater.inflate(R.layout.widget_pull_indicator, this, false);
        mHeaderText = mHeader.findViewById(R.id.widget_pull_text);
        mFooterText = mFooter.findViewById(R.id.widget_pull_text);
        mHeaderProgress = mHeader.findViewById(R.id.widget_pull_progress);
        mFooterProgress = mFooter.findViewById(R.id.widget_pull_progress);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML child is read before the header and footer are added, so it is still at index 0.
        mContent = getChildAt(0);
        addView(mHeader);
        addView(mFooter);
        // The gesture needs the content view, so it can only be created here, after inflation.
        mGesture = new PullGesture(this, new PullGesture.Host() {
            @Override
            public boolean canPullDown() {
                return PullRefreshLayout.this.canPullDown();
            }

            @Override
            public boolean canPullUp() {
                return PullRefreshLayout.this.canPullUp();
            }

            @Override
            public void onDragged() {
                updateTexts();
            }

            @Override
            public void onReleased() {
                release();
            }
        }, mHeader, mContent, mFooter);
        updateTexts();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Ends whichever refresh or load is running and hides the header or footer. */
    public void onRefreshComplete() {
        // Resets the state whichever work was running, then slides back to offset 0. A header
        // already pushed away by hand just stays hidden.
        mState = IDLE;
        updateTexts();
        mGesture.settleTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        // The content exactly fills the area inside the padding.
        mContent.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        int barWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Header and footer span the full width, ignoring padding, and take their height from
        // their own layout params.
        mHeader.measure(barWidth, getChildMeasureSpec(heightMeasureSpec, 0, mHeader.getLayoutParams().height));
        mFooter.measure(barWidth, getChildMeasureSpec(heightMeasureSpec, 0, mFooter.getLayoutParams().height));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The header sits wholly above the top edge and the footer wholly below the bottom, so
        // neither shows at offset 0; the gesture's translation brings one into view.
        mHeader.layout(0, -mHeader.getMeasuredHeight(), width, 0);
        mContent.layout(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + mContent.getMeasuredWidth(), getPaddingTop() + mContent.getMeasuredHeight());
        mFooter.layout(0, height, width, height + mFooter.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a settle animation that is still running when the view leaves the window.
        mGesture.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mGesture.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events the gesture does not take fall back to the ViewGroup's own handling.
        return mGesture.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    private boolean canPullDown() {
        // A pull down needs the content at its top, meaning canScrollVertically(-1) is false, and
        // no load running.
        return mState != LOADING && !mContent.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mState != REFRESHING && !mContent.canScrollVertically(1);
    }

    private void release() {
        int headerHeight = mHeader.getHeight();
        int footerHeight = mFooter.getHeight();
        float offset = mGesture.getOffset();
        if (offset > 0) {
            // With a 120px header: a release at 150 while idle starts a refresh and settles at
            // 120. While refreshing, a release at 70 settles back to 120 and one at 50 hides the
            // header. Without a listener, the header just slides back. An offset of exactly 0
            // changes nothing.
            if (mState == IDLE && offset >= headerHeight && mListener != null) {
                mState = REFRESHING;
                updateTexts();
                mGesture.settleTo(headerHeight);
                mListener.onPullDownRefresh();
            } else if (mState == REFRESHING) {
                // Still working: pushed less than half away hides the header, else it stays.
                mGesture.settleTo(offset >= headerHeight / 2f ? headerHeight : 0);
            } else {
                mGesture.settleTo(0);
            }
        } else if (offset < 0) {
            if (mState == IDLE && -offset >= footerHeight && mListener != null) {
                mState = LOADING;
                updateTexts();
                mGesture.settleTo(-footerHeight);
                mListener.onPullUpRefresh();
            } else if (mState == LOADING) {
                // Mirrors the header case, using negative offsets for the footer.
                mGesture.settleTo(-offset >= footerHeight / 2f ? -footerHeight : 0);
            } else {
                mGesture.settleTo(0);
            }
        }
    }

    private void updateTexts() {
        if (mState == REFRESHING) {
            mHeaderText.setText(R.string.widget_refreshing);
        } else {
            // The height check keeps the release text from showing before layout, when an offset
            // of 0 would already reach a header height of 0.
            mHeaderText.setText(mGesture.getOffset() >= mHeader.getHeight() && mHeader.getHeight() > 0
                    ? R.string.widget_release_to_refresh : R.string.widget_pull_down_to_refresh);
        }
        if (mState == LOADING) {
            mFooterText.setText(R.string.widget_loading_more);
        } else {
            mFooterText.setText(-mGesture.getOffset() >= mFooter.getHeight() && mFooter.getHeight() > 0
                    ? R.string.widget_release_to_load : R.string.widget_pull_up_to_load);
        }
        // Each spinner shows only while its own work runs, not during a mere pull.
        mHeaderProgress.setVisibility(mState == REFRESHING ? View.VISIBLE : View.GONE);
        mFooterProgress.setVisibility(mState == LOADING ? View.VISIBLE : View.GONE);
    }
}
