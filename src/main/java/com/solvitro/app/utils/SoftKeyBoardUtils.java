/*
 * Shows and hides the soft keyboard, either through InputMethodManager for a given view or by
 * setting an Activity window's soft input mode.
 */
package com.solvitro.app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyBoardUtils {

    /**
     * Hides the keyboard for the view's window, then passes the same window token to
     * showSoftInputFromInputMethod with SHOW_IMPLICIT.
     */
    public static void hideSoftKeyBoard(Context context, View view){
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        imm.showSoftInputFromInputMethod(view.getWindowToken(),
                InputMethodManager.SHOW_IMPLICIT);
    }


    public static void showSoftKeyBoard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as implicit, and the view normally needs focus for the
        // keyboard to appear.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Only an Activity works here; setting SOFT_INPUT_STATE_VISIBLE makes the keyboard show when
     * the window gains focus. Any other Context throws a checked Exception, which callers must
     * catch.
     */
    public static void showSoftKeyBoard(Context context) throws Exception {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            throw new Exception("Context must be an Activity");
        }
    }

}
