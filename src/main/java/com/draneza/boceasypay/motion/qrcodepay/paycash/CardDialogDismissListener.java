/*
 * Dialog button handler for the card chooser that only closes the dialog it belongs to and leaves
 * the activity open, whatever button index arrives.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
class CardDialogDismissListener implements DialogInterface.OnClickListener {

	final ChoosePayCardActivity activity;

	CardDialogDismissListener(ChoosePayCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
	}
}
