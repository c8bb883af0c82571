// Stand-in for EasyPopup 1.0.x (com.zyyoona7.lib.EasyPopup, not available): builder-style set-up of
// a PopupWindow made from a layout. The dim settings are for showing, which the app never does, so
// they are not kept.
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {

    private final Context context;
    private final PopupWindow popupWindow = new PopupWindow();
    private int layoutId;
    private int animationStyle = -1;
    private boolean focusAndOutsideEnable = true;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private View contentView;

    public EasyPopup(Context context) {
        this.context = context;
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    /** Whether the popup takes focus and a touch outside it closes it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    /** How dark the dimmed background gets, from 0 (clear) to 1. */
    public EasyPopup setDimValue(float dimValue) {
        return this;
    }

    /** Dims only this view instead of the whole window. */
    public EasyPopup setDimView(ViewGroup dimView) {
        return this;
    }

    /** Inflates the content layout and sets the popup up with the values given. */
    public EasyPopup createPopup() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public <T extends View> T getView(int viewId) {
        return contentView == null ? null : contentView.findViewById(viewId);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
