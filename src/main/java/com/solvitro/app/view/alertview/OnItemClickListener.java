package com.solvitro.app.view.alertview;

/**
 * Button callback of {@link AlertView}: {@code o} is the AlertView, {@code position} the index of
 * the button among the destructive then the other buttons, or -1 for the cancel button.
 */
public interface OnItemClickListener {
    /**
     * Called before the alert closes; cast o to AlertView to use it.
     */
    void onItemClick(Object o, int position);
}
