package com.solvitro.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Splash advertisement image. {@link #loadBitmap(Bitmap)} takes the ad picture kept on the device
 * and reports through the listener whether it can be shown; the listener puts it on screen.
 */
public class AdView extends ImageView {

    private ILoadResultListener mLoadResultListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadResultListener(ILoadResultListener listener) {
        mLoadResultListener = listener;
    }

    /** A missing, recycled or empty bitmap is a failure; anything else a success. */
    public void loadBitmap(Bitmap bitmap) {
        // Without a listener nothing is reported and nothing shown, since showing is the
        // listener's job.
        if (mLoadResultListener == null) {
            return;
        }
        // A recycled bitmap would throw when drawn, and a zero size leaves nothing to show.
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            mLoadResultListener.onLoadSuccess(bitmap);
        } else {
            mLoadResultListener.onLoadFailure();
        }
    }

    public interface ILoadResultListener {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadFailure();
    }
}
