/*
 * Inflates the captcha layout, keeps its input field and picture in public fields for the caller,
 * and sends clicks from four views to three optional listeners. Every handler reads its listener
 * field when the click happens, so a listener set after construction still works, and a click with
 * no listener set does nothing. The handlers only report the click. Closing the dialog or loading
 * a new picture is left to the listener.
 */
package com.solvitro.app.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solvitro.app.R;

/**
 * Picture-code (captcha) dialog shown before an SMS code is requested. The caller puts the picture
 * in {@link #securityCodeIV} and reads the typed code from {@link #securityCodeET}. Tapping the
 * picture or "Ganti gambar" asks for a new picture; "Tutup" and "OK" go to their listeners.
 */
public class MyDialog extends BaseViewDialog {

    public EditText securityCodeET;
    public ImageView securityCodeIV;

    /**
     * Each listener stays null until its setter runs, and a null listener makes its button a
     * no-op.
     */
    private onClose_OnclickListener closeListener;
    private onYanZM_OnclickListener yanZMListener;
    private onCommit_OnclickListener commitListener;

    public MyDialog(Context context) {
        super(context, R.layout.view_dialog_captcha);
        securityCodeET = findViewById(R.id.view_captcha_input);
        securityCodeIV = findViewById(R.id.securityCodeIV);
        findViewById(R.id.view_captcha_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.close_onClick();
                }
            }
        });
        // One handler is shared by the picture and the refresh button, so both ask the same
        // listener for a new picture.
        View.OnClickListener refresh = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yanZMListener != null) {
                    yanZMListener.yanzhengma_onClick();
                }
            }
        };
        securityCodeIV.setOnClickListener(refresh);
        findViewById(R.id.view_captcha_refresh).setOnClickListener(refresh);
        // The commit handler does not read securityCodeET. The listener reads the typed code from
        // the public field itself.
        findViewById(R.id.view_captcha_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commitListener != null) {
                    commitListener.commit_onClick();
                }
            }
        });
    }

    /**
     * Passing null here turns the close button back into a no-op.
     */
    public void set_close_OnclickListener(onClose_OnclickListener listener) {
        closeListener = listener;
    }

    public void set_yzm_OnclickListener(onYanZM_OnclickListener listener) {
        yanZMListener = listener;
    }

    public void set_commit_OnclickListener(onCommit_OnclickListener listener) {
        commitListener = listener;
    }

    public interface onClose_OnclickListener {
        void close_onClick();
    }

    public interface onYanZM_OnclickListener {
        void yanzhengma_onClick();
    }

    public interface onCommit_OnclickListener {
        void commit_onClick();
    }
}
