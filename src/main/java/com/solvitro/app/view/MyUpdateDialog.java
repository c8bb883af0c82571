/*
 * Inflates the update dialog, exposes its text view for the release notes, and sends the two
 * button taps to two optional listeners. A tap with no listener does nothing. The handlers do not
 * close the dialog or start a download themselves.
 */
package com.solvitro.app.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvitro.app.R;

/**
 * New-version dialog: the caller puts the release notes in {@link #newAddTV}; "Nanti" and
 * "Perbarui sekarang" go to the close and commit listeners.
 */
public class MyUpdateDialog extends BaseViewDialog {

    /**
     * Assigned once from the layout in the constructor. The caller writes the notes into it before
     * or after showing.
     */
    public TextView newAddTV;

    private onClose_OnclickListener closeListener;
    private onCommit_OnclickListener commitListener;

    public MyUpdateDialog(Context context) {
        super(context, R.layout.view_dialog_update);
        newAddTV = findViewById(R.id.view_update_text);
        findViewById(R.id.view_update_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.close_onClick();
                }
            }
        });
        // Reads the commit listener when tapped, so one set after construction still applies.
        findViewById(R.id.view_update_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commitListener != null) {
                    commitListener.commit_onClick();
                }
            }
        });
    }

    /**
     * Passing null makes the matching button a no-op again.
     */
    public void set_close_OnclickListener(onClose_OnclickListener listener) {
        closeListener = listener;
    }

    public void set_commit_OnclickListener(onCommit_OnclickListener listener) {
        commitListener = listener;
    }

    public interface onClose_OnclickListener {
        void close_onClick();
    }

    public interface onCommit_OnclickListener {
        void commit_onClick();
    }
}
