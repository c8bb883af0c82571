package com.solvitro.app.utils;

import android.os.CountDownTimer;

/**
 * 倒计时工具类
 */
public class CountDownTimerUtil {
	private CountDownTimer countDownTimer;// 倒计时
	private OnCountDownTimerListener listener;

	/**
	 * @param maxSeconds
	 *            最大倒计时秒数
	 * @param interval
	 *            间隔秒
	 */
	public CountDownTimerUtil(int maxSeconds, int interval) {
		// Times are in milliseconds, so maxSeconds 60 and interval 1 give 60000 ms total and 990
		// ms per tick.
		countDownTimer = new CountDownTimer(maxSeconds * 1000, interval * 1000 - 10) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Adding 15 ms keeps a slightly late tick on the right second: 59990 ms gives 60
				// rather than 59.
				long mTime = (15 + millisUntilFinished) / 1000;
				// The listener may be set or cleared after construction, so it is checked on every
				// callback.
				if (listener != null) {
					listener.onTimTick(mTime);
				}
			}

			@Override
			public void onFinish() {
				if (listener != null) {
					listener.onTimeFinish();
				}
			}
		};
	}

	/**
	 * 开始倒计时
	 */
	public void start() {
		if (countDownTimer != null) {
			countDownTimer.start();
		}
	}

	/**
	 * Stops the countdown, so no callback reaches a closed screen: call it at the screen's onDestroy.
	 */
	public void cancel() {
		countDownTimer.cancel();
	}

	/**
	 * 计时监听器
	 */
	public interface OnCountDownTimerListener {
		void onTimTick(long secondsUntilFinished);

		void onTimeFinish();
	}

	/**
	 * 设置监听器
	 */
	public void setOnFinishListener(OnCountDownTimerListener pListener) {
		listener = pListener;
	}
}
