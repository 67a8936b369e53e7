/*
 * Click handler that finishes the capture activity, closing the scan screen whichever view was
 * clicked.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.view.View;

/**
 * 结束当前Activtiy
 */
class FinishClickListener implements View.OnClickListener {
	final CaptureActivity activity;

	FinishClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
