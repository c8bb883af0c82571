/*
 * Interface for passing MotionEvents to a detector that reports gestures to a listener.
 */
package com.solvitro.app.photoview;

import android.view.MotionEvent;

public interface GestureDetector {

    public void setOnGestureListener(OnGestureListener listener);

    public boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);
}
