/*
 * Inflates the quick-login offer and sends taps on its three buttons to three separate optional
 * listeners. Each handler reads its field when tapped, so a listener set later still works, and a
 * tap with no listener is ignored. None of the handlers closes the dialog or starts a login
 * itself; the listener decides.
 */
package com.solvitro.app.view;

import android.content.Context;
import android.view.View;

import com.solvitro.app.R;

/**
 * Offered after a wrong password: "Tutup", "Masuk cepat" (SMS code) and "Buat kata sandi", each
 * going to its listener.
 */
public class MyQuickLoginDialog extends BaseViewDialog {

    /**
     * Each listener field stays null until its setter runs.
     */
    private onClose_OnclickListener closeListener;
    private onQuickLogin_OnclickListener quickLoginListener;
    private onSetPwd_OnclickListener setPwdListener;

    public MyQuickLoginDialog(Context context) {
        super(context, R.layout.view_dialog_quick_login);
        findViewById(R.id.view_quick_login_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.close_onClick();
                }
            }
        });
        // This handler only reports the tap. Requesting the SMS code is the listener's job.
        findViewById(R.id.view_quick_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quickLoginListener != null) {
                    quickLoginListener.quicklogin_onClick();
                }
            }
        });
        findViewById(R.id.view_quick_login_set_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setPwdListener != null) {
                    setPwdListener.setpwd_onClick();
                }
            }
        });
    }

    /**
     * Passing null to any setter turns that button back into a no-op.
     */
    public void set_close_OnclickListener(onClose_OnclickListener listener) {
        closeListener = listener;
    }

    public void set_quicklogin_OnclickListener(onQuickLogin_OnclickListener listener) {
        quickLoginListener = listener;
    }

    /**
     * Sets the listener that setpwd_onClick reaches, which is the "Buat kata sandi" button.
     */
    public void set_shezhipwd_OnclickListener(onSetPwd_OnclickListener listener) {
        setPwdListener = listener;
    }

    public interface onClose_OnclickListener {
        void close_onClick();
    }

    public interface onQuickLogin_OnclickListener {
        void quicklogin_onClick();
    }

    public interface onSetPwd_OnclickListener {
        void setpwd_onClick();
    }
}
