/*
 * Sends the broadcasts that signal a finished login and a logout; each carries only an action
 * string, so any receiver registered for that action gets it.
 */
package com.solvitro.app.utils;

import android.content.Context;
import android.content.Intent;

public class LoginUtils {
	
	/**
	 * 登录成功广播
	 */
	public static void loginBroadCastReciever(Context context) {
		Intent intent = new Intent("com.solvitro.app.login.activity.finished");
		context.sendBroadcast(intent);
	}

	/**
	 * 退出登录广播
	 */
	public static void logoutBroadCastReciever(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.yhm.logout");
		context.sendBroadcast(intent);
	}

	private interface OnCompleteListener {
		void onComplete();
	}
}
