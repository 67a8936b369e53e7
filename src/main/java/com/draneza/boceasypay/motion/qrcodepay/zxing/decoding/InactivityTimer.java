/*
 * Finishes the given activity once five minutes pass with no onActivity call. Each onActivity
 * cancels the pending run and posts a new one on the main looper, and shutdown cancels it without
 * posting again.
 */
package com.draneza.boceasypay.motion.qrcodepay.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫描界面长时间无结果时关闭界面
 * 
 */
public final class InactivityTimer implements Runnable {

	/** 无操作的最长时间 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	/**
	 * 有结果时重新计时
	 */
	public void onActivity() {
		handler.removeCallbacks(this);
		handler.postDelayed(this, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		activity.finish();
	}
}
