/*
 * Inflates the leave-page question dialog and sends taps on its three buttons to three separate
 * optional listeners. Each handler reads its field at tap time, so a listener set after
 * construction still takes effect, and a tap with none set is ignored. The handlers only report
 * the tap and do not close the dialog, so what follows is up to the listener.
 */
package com.solvitro.app.view;

import android.content.Context;
import android.view.View;

import com.solvitro.app.R;

/**
 * Asked when the user leaves a lender's page: "Tutup", "Ya, sudah mengajukan" and "Tidak, batal mengajukan",
 * each going to its listener.
 */
public class MyLoanDialog1 extends BaseViewDialog {

    /**
     * All three fields stay null until their setters run.
     */
    private onClose_OnclickListener closeListener;
    private onApplyDone_OnclickListener applyDoneListener;
    private onNoApply_OnclickListener noApplyListener;

    public MyLoanDialog1(Context context) {
        super(context, R.layout.view_dialog_loan_ask);
        findViewById(R.id.view_loan_ask_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.close_onClick();
                }
            }
        });
        // "Done" and "no" call different listeners, so the caller can tell the two answers apart.
        findViewById(R.id.view_loan_ask_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applyDoneListener != null) {
                    applyDoneListener.applydone_onClick();
                }
            }
        });
        findViewById(R.id.view_loan_ask_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noApplyListener != null) {
                    noApplyListener.noapply_onClick();
                }
            }
        });
    }

    /**
     * Passing null to any of these setters makes that button do nothing again.
     */
    public void set_close_OnclickListener(onClose_OnclickListener listener) {
        closeListener = listener;
    }

    public void set_applydone_OnclickListener(onApplyDone_OnclickListener listener) {
        applyDoneListener = listener;
    }

    public void set_noapply_OnclickListener(onNoApply_OnclickListener listener) {
        noApplyListener = listener;
    }

    public interface onClose_OnclickListener {
        void close_onClick();
    }

    public interface onApplyDone_OnclickListener {
        void applydone_onClick();
    }

    public interface onNoApply_OnclickListener {
        void noapply_onClick();
    }
}
