package com.solvitro.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Common part of the app's own dialogs: no title, the layout's panel on a transparent window as
 * wide as the screen, and {@link #setWindowAlpa(boolean)} for the window of the opening activity.
 */
abstract class BaseViewDialog extends Dialog {

    private final Context mHostContext;

    BaseViewDialog(Context context, int layoutResId) {
        super(context);
        mHostContext = context;
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        Window window = getWindow();
        if (window != null) {
            // The transparent background lets the layout's own panel show instead of the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width fills the screen; height follows the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** true: makes the opening activity's window half transparent; false: opaque again. */
    public void setWindowAlpa(boolean dim) {
        // With a non-Activity context there is no host window, so nothing changes.
        if (mHostContext instanceof Activity) {
            Window window = ((Activity) mHostContext).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // alpha fades the whole host window, content included, not just a scrim behind the
            // dialog.
            lp.alpha = dim ? 0.5f : 1.0f;
            window.setAttributes(lp);
        }
    }
}
