/*
 * Drives the SMS code countdown on a CheckTransInfoActivity: each tick writes the remaining
 * seconds, padded to two digits, into its timeView, and on finish hides that view, restores the
 * get-code label and re-enables getAuthLayout.
 */
package com.draneza.boceasypay.yyy.activity;

import android.os.CountDownTimer;
import android.view.View;

/**
 * 短信倒计时
 */
class SmsCountDownTimer extends CountDownTimer {
	final CheckTransInfoActivity activity;
	
	SmsCountDownTimer(CheckTransInfoActivity activity,long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.timeView.setVisibility(View.GONE);
		activity.getAuthView.setText("获取验证码");
		activity.getAuthLayout.setEnabled(true);

	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Keeps only the seconds within the current minute, e.g. 65000 ms gives 65000 % 60000 =
		// 5000, then 5, shown as "05".
		String tempTime = String.valueOf((millisUntilFinished % (1000 * 60)) / 1000);

		if (Integer.valueOf(tempTime) >= 10) {
			activity.timeView.setText(tempTime);
		} else {
			activity.timeView.setText("0" + tempTime);
		}
	}
}
