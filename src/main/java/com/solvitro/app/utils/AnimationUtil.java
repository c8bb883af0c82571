/*
 * Builds the two 100 ms vertical slide animations that hide a view downward and bring it back;
 * each call returns a new TranslateAnimation.
 */
package com.solvitro.app.utils;

import android.view.animation.TranslateAnimation;

/**
 * 动画帮助类
 */
public class AnimationUtil{
	private static final String TAG = AnimationUtil.class.getSimpleName();

	/**
	 * 由本身位置移动到view底部
	 *
	 * @return 平移动画
	 */
	public static TranslateAnimation moveToViewBottom() {
		// Y goes from 0 to 1.0 of the view's own height, so the view ends exactly one height below
		// where it started.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, +1.0f);
		mHiddenAction.setDuration(100);
		return mHiddenAction;
	}

	/**
	 * 由view底部移动到本身位置
	 *
	 * @return 平移动画
	 */
	public static TranslateAnimation moveToViewLocation() {
		TranslateAnimation mShowAction = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(100);
		return mShowAction;
	}

}
