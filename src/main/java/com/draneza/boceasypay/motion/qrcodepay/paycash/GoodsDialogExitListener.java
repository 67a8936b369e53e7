/*
 * Confirm-exit dialog handler: dismisses the dialog before finishing the goods payment activity,
 * so one click closes both.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.DialogInterface;

/**
 * 弹出式对话框：确定退出
 */
class GoodsDialogExitListener implements DialogInterface.OnClickListener {

	final GoodsPayActivity activity;

	GoodsDialogExitListener(GoodsPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
