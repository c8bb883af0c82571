package com.solvitro.app.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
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

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    /** Pulling moves the header half as far as the finger. */
    private static final float PULL_RESISTANCE = 0.5f;
    private static final long SETTLE_MS = 250;

    private final View mHeader;
    private final View mFooter;
    private final TextView mHeaderText;
    private final TextView mFooterText;
    private final ProgressBar mHeaderProgress;
    private final ProgressBar mFooterProgress;
    private final int mTouchSlop;
    private View mContent;
    private OnRefreshListener mListener;

    private int mState = IDLE;
    /** How far the content is moved: above 0 the header shows, below 0 the footer. */
    private float mOffset;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private ValueAnimator mSettle;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeader = inflater.inflate(R.layout.widget_pull_indicator, this, false);
        mFooter = inflater.inflate(R.layout.widget_pull_indicator, this, false);
        mHeaderText = (TextView) mHeader.findViewById(R.id.widget_pull_text);
        mFooterText = (TextView) mFooter.findViewById(R.id.widget_pull_text);
        mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.widget_pull_progress);
        mFooterProgress = (ProgressBar) mFooter.findViewById(R.id.widget_pull_progress);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        addView(mHeader);
        addView(mFooter);
        updateTexts();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Ends whichever refresh or load is running and hides the header or footer. */
    public void onRefreshComplete() {
        mState = IDLE;
        updateTexts();
        settleTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        mContent.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        int barWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        mHeader.measure(barWidth, getChildMeasureSpec(heightMeasureSpec, 0, mHeader.getLayoutParams().height));
        mFooter.measure(barWidth, getChildMeasureSpec(heightMeasureSpec, 0, mFooter.getLayoutParams().height));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        mHeader.layout(0, -mHeader.getMeasuredHeight(), width, 0);
        mContent.layout(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + mContent.getMeasuredWidth(), getPaddingTop() + mContent.getMeasuredHeight());
        mFooter.layout(0, height, width, height + mFooter.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mSettle != null) mSettle.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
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
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) startDragIfPulled(ev.getY());
                if (mDragging) {
                    float y = ev.getY();
                    dragBy(y - mLastY);
                    mLastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) release();
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDragIfPulled(float y) {
        float dy = y - mDownY;
        if (mDragging || Math.abs(dy) <= mTouchSlop) return;
        if ((dy > 0 && (mOffset > 0 || canPullDown())) || (dy < 0 && (mOffset < 0 || canPullUp()))) {
            mDragging = true;
            mLastY = y;
            if (mSettle != null) mSettle.cancel();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private boolean canPullDown() {
        return mState != LOADING && !mContent.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mState != REFRESHING && !mContent.canScrollVertically(1);
    }

    private void dragBy(float dy) {
        boolean away = mOffset == 0 || (dy > 0) == (mOffset > 0);
        float next = mOffset + (away ? dy * PULL_RESISTANCE : dy);
        if ((mOffset > 0 && next < 0) || (mOffset < 0 && next > 0)) next = 0;
        if (mOffset == 0 && ((next > 0 && !canPullDown()) || (next < 0 && !canPullUp()))) next = 0;
        next = Math.max(-getHeight(), Math.min(getHeight(), next));
        setOffset(next);
        updateTexts();
    }

    private void release() {
        int headerHeight = mHeader.getHeight();
        int footerHeight = mFooter.getHeight();
        if (mOffset > 0) {
            if (mState == IDLE && mOffset >= headerHeight && mListener != null) {
                mState = REFRESHING;
                updateTexts();
                settleTo(headerHeight);
                mListener.onPullDownRefresh();
            } else if (mState == REFRESHING) {
                // Still working: pushed less than half away hides the header, else it stays.
                settleTo(mOffset >= headerHeight / 2f ? headerHeight : 0);
            } else {
                settleTo(0);
            }
        } else if (mOffset < 0) {
            if (mState == IDLE && -mOffset >= footerHeight && mListener != null) {
                mState = LOADING;
                updateTexts();
                settleTo(-footerHeight);
                mListener.onPullUpRefresh();
            } else if (mState == LOADING) {
                settleTo(-mOffset >= footerHeight / 2f ? -footerHeight : 0);
            } else {
                settleTo(0);
            }
        }
    }

    private void settleTo(float target) {
        if (mSettle != null) mSettle.cancel();
        if (mOffset == target) return;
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

    private void setOffset(float offset) {
        mOffset = offset;
        mHeader.setTranslationY(offset);
        mContent.setTranslationY(offset);
        mFooter.setTranslationY(offset);
    }

    private void updateTexts() {
        if (mState == REFRESHING) {
            mHeaderText.setText(R.string.widget_refreshing);
        } else {
            mHeaderText.setText(mOffset >= mHeader.getHeight() && mHeader.getHeight() > 0
                    ? R.string.widget_release_to_refresh : R.string.widget_pull_down_to_refresh);
        }
        if (mState == LOADING) {
            mFooterText.setText(R.string.widget_loading_more);
        } else {
            mFooterText.setText(-mOffset >= mFooter.getHeight() && mFooter.getHeight() > 0
                    ? R.string.widget_release_to_load : R.string.widget_pull_up_to_load);
        }
        mHeaderProgress.setVisibility(mState == REFRESHING ? View.VISIBLE : View.GONE);
        mFooterProgress.setVisibility(mState == LOADING ? View.VISIBLE : View.GONE);
    }
}
