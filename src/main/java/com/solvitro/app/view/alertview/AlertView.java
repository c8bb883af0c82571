/*
 * Builds one view tree in the constructor, then adds it to the activity's content frame on show
 * and removes it on dismiss, so there is no separate window. The constructor gathers each button's
 * text, colour and reported position in three matching lists. An Alert puts the cancel button
 * among the other buttons in a fixed-width centred panel. An ActionSheet lists the buttons in a
 * column with a separate cancel view, in a bottom panel with margins. Every button tap reports its
 * position, then dismisses. The same instance can be shown again after dismissal.
 */
package com.solvitro.app.view.alertview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitro.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An alert (centred panel) or action sheet (panel at the bottom) laid over the activity's content.
 * Buttons are the destructive ones (red) then the others; a tap reports the button's index in that
 * order, the cancel button reports -1, and the view then closes. Tapping outside an action sheet
 * closes it without a report. {@code context} must be an Activity.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    private static final int CANCEL_POSITION = -1;
    private static final int ALERT_WIDTH_DP = 280;
    private static final int SHEET_MARGIN_DP = 8;

    private final Activity mActivity;
    private final ViewGroup mRootView;
    private final OnItemClickListener mOnItemClickListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        // The cast fails with ClassCastException if the context is not an Activity. show needs the
        // Activity to find the content frame.
        mActivity = (Activity) context;
        mOnItemClickListener = onItemClickListener;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent so show can attach it later. Whether it has a parent is also how
        // show and dismiss tell if it is on screen.
        mRootView = (ViewGroup) inflater.inflate(R.layout.view_alertview, null);

        TextView titleView = mRootView.findViewById(R.id.view_alert_title);
        TextView msgView = mRootView.findViewById(R.id.view_alert_msg);
        setTextOrHide(titleView, title);
        setTextOrHide(msgView, msg);
        // With neither title nor message, the separating line under them has nothing to separate,
        // so it is hidden.
        if (title == null && msg == null) {
            mRootView.findViewById(R.id.view_alert_top_line).setVisibility(View.GONE);
        }

        // Entry i of the three lists is one button's text, colour and reported position. Example:
        // destructive {"Hapus"} and others {"A","B"} report 0, 1 and 2.
        List<String> texts = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        int destructiveColor = context.getResources().getColor(R.color.view_destructive);
        int otherColor = context.getResources().getColor(R.color.view_primary);
        int index = 0;
        if (destructive != null) {
            for (String text : destructive) {
                texts.add(text);
                colors.add(destructiveColor);
                positions.add(index++);
            }
        }
        if (others != null) {
            for (String text : others) {
                texts.add(text);
                colors.add(otherColor);
                positions.add(index++);
            }
        }

        LinearLayout buttons = mRootView.findViewById(R.id.view_alert_buttons);
        View content = mRootView.findViewById(R.id.view_alert_content);
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams contentParams;
        if (style == Style.Alert) {
            contentParams = new FrameLayout.LayoutParams(Math.round(ALERT_WIDTH_DP * density),
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // The cancel button joins the panel: first in a row of two, last in a column.
            boolean horizontal = texts.size() + (cancel != null ? 1 : 0) <= 2;
            buttons.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            if (cancel != null) {
                int at = horizontal ? 0 : texts.size();
                texts.add(at, cancel);
                colors.add(at, otherColor);
                positions.add(at, CANCEL_POSITION);
            }
            for (int i = 0; i < texts.size(); i++) {
                // Only the cancel button is bold. Every button except the first gets a separator
                // line before it.
                addButton(inflater, buttons, horizontal, i > 0, texts.get(i), colors.get(i),
                        positions.get(i) == CANCEL_POSITION, positions.get(i));
            }
        } else {
            contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            int margin = Math.round(SHEET_MARGIN_DP * density);
            contentParams.setMargins(margin, margin, margin, margin);
            buttons.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < texts.size(); i++) {
                // In a sheet no button is bold, and cancel is not in these lists. It uses its own
                // view below.
                addButton(inflater, buttons, false, i > 0, texts.get(i), colors.get(i), false, positions.get(i));
            }
            if (cancel != null) {
                TextView cancelView = mRootView.findViewById(R.id.view_alert_cancel);
                cancelView.setText(cancel);
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setOnClickListener(new ButtonClick(CANCEL_POSITION));
            }
            // A tap on the root outside any clickable child closes the sheet without calling the
            // listener. An Alert sets no such handler.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        content.setLayoutParams(contentParams);
    }

    /**
     * Only null hides the view. An empty string is still shown.
     */
    private static void setTextOrHide(TextView view, String text) {
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    private void addButton(LayoutInflater inflater, LinearLayout container, boolean horizontal, boolean withLine,
                           String text, int color, boolean bold, int position) {
        if (withLine) {
            View line = new View(container.getContext());
            line.setBackgroundResource(R.color.view_line);
            // The separator is 1 px: a vertical line between buttons in a row, a horizontal one in
            // a column.
            container.addView(line, horizontal
                    ? new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Inflating with the container but not attaching gives the button LinearLayout params,
        // which the row branch below casts and changes.
        TextView button = (TextView) inflater.inflate(R.layout.view_alertview_button, container, false);
        button.setText(text);
        button.setTextColor(color);
        if (bold) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        button.setOnClickListener(new ButtonClick(position));
        if (horizontal) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
            // Width 0 with weight 1 splits the row evenly between the buttons.
            lp.width = 0;
            lp.weight = 1;
        }
        container.addView(button);
    }

    /** Lays the view over the activity's content; does nothing while it is already showing. */
    public void show() {
        // A parent means the view is already showing. Adding a view that has a parent would throw
        // IllegalStateException.
        if (mRootView.getParent() != null) {
            return;
        }
        ViewGroup contentView = mActivity.findViewById(android.R.id.content);
        contentView.addView(mRootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the view off the screen; does nothing when it is not showing. */
    public void dismiss() {
        // Removes the view from whatever parent holds it, so this also works if it was attached
        // elsewhere.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
    }

    private class ButtonClick implements View.OnClickListener {
        private final int mPosition;

        ButtonClick(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // The listener runs before dismiss, so the view is still attached while the listener
            // runs. A null listener still lets the tap close the view.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(AlertView.this, mPosition);
            }
            dismiss();
        }
    }
}
