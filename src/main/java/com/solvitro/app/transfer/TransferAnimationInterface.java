/*
 * Hooks for setting an enter and an exit switch animation.
 */
package com.solvitro.app.transfer;

public interface TransferAnimationInterface {
	void setEnterSwichLayout();//设置进入动画

	void setExitSwichLayout();//设置退出动画
}
