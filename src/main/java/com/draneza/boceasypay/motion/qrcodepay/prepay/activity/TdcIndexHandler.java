/*
 * Opens ExitingQrCodeActivity from TDCIndexActivity for every message it receives, without
 * checking what. TdcAuthResponseListener posts to it after a successful authorization.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class TdcIndexHandler extends Handler {

	final TDCIndexActivity activity;

	TdcIndexHandler(TDCIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent qrCodeIndexIntent = new Intent();
		qrCodeIndexIntent.setClass(this.activity,ExitingQrCodeActivity.class);
		this.activity.startActivity(qrCodeIndexIntent);
	}
}
