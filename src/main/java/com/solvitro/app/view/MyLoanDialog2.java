/*
 * Inflates the recommendation dialog, exposes its banner so the caller can fill it, and sends the
 * close tap to an optional listener. With no listener set, the tap does nothing.
 */
package com.solvitro.app.view;

import android.content.Context;
import android.view.View;

import com.solvitro.app.R;
import com.solvitro.app.mBanner.BGABanner;

/**
 * Offers other products when the user does not apply: the caller fills {@link #recommendBanner};
 * "Tutup" goes to the close listener.
 */
public class MyLoanDialog2 extends BaseViewDialog {

    /**
     * Assigned once in the constructor from the layout. The caller sets the pages on it after
     * creating the dialog.
     */
    public BGABanner recommendBanner;

    private onClose_OnclickListener closeListener;

    public MyLoanDialog2(Context context) {
        super(context, R.layout.view_dialog_loan_recommend);
        recommendBanner = findViewById(R.id.view_loan_recommend_banner);
        findViewById(R.id.view_loan_recommend_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.close_onClick();
                }
            }
        });
    }

    /**
     * Passing null makes the close button a no-op again.
     */
    public void set_close_OnclickListener(onClose_OnclickListener listener) {
        closeListener = listener;
    }

    public interface onClose_OnclickListener {
        void close_onClick();
    }
}
