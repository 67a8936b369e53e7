/*
 * Dialog button handler for the goods payment screen that only dismisses the dialog, leaving the
 * activity running for further input.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.DialogInterface;

/**
 * 弹出式对话框：取消
 */
class GoodsDialogDismissListener implements DialogInterface.OnClickListener {
	final GoodsPayActivity activity;

	GoodsDialogDismissListener(GoodsPayActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
