/*
 * Dialog button handler that closes the dialog first and then asks the owning ResultPageActivity
 * to run checkBecodeInfo.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener{
	final ResultPageActivity activity;

	ConfirmDialogListener(ResultPageActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.checkBecodeInfo();
	}
}
