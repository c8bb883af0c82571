/*
 * A dialog whose spinner-and-text panel is built entirely in code, with no layout file. Only the
 * dialog from the latest show call is tracked, in one static field. show first closes the one
 * tracked before, then builds, shows and records the new one. cancelDialog dismisses the tracked
 * dialog if it is still showing and forgets it. A dialog made with the public constructor is never
 * tracked. setMessage hides the text line when the message is empty.
 */
package com.solvitro.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner with a message on a dark rounded panel. One dialog is shown at a time;
 * {@link #cancelDialog()} closes it.
 */
public class CustomProgress extends Dialog {

    /**
     * Holds the dialog, and through it its context, until cancelDialog is called or the next show
     * replaces it.
     */
    private static CustomProgress sDialog;
    private final TextView mMessageView;

    public CustomProgress(Context context) {
        super(context);
        // The feature request has to come before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(context, 20);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth(dp(context, 120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(context, 8));
        panel.setBackgroundDrawable(background);
        panel.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setPadding(0, dp(context, 10), 0, 0);
        panel.addView(mMessageView);
        setContentView(panel);
        if (getWindow() != null) {
            // The transparent window background leaves only the rounded panel visible, with no
            // default dialog frame around it.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
        // A null or empty message hides the text, so no blank gap is left under the spinner.
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the loading dialog, closing one that is still open.
     */
    public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        cancelDialog();
        CustomProgress dialog = new CustomProgress(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Touching outside never cancels. When cancelable is true, the back key still cancels and
        // calls cancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        sDialog = dialog;
        return dialog;
    }

    public static void cancelDialog() {
        if (sDialog != null) {
            // dismiss is called only on a showing dialog, but the reference is cleared either way.
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels and truncates, for example 20 dp at density 2.0 gives 40 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
