/*
 * Callbacks for drag offsets, fling start point and velocity, and scale factor with its focus.
 */
package com.solvitro.app.photoview;

public interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX,
                        float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);

}
