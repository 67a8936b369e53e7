/*
 * Dialog button handler that only closes the dialog. onClick never reads the stored activity.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
	final ResultPageActivity activity;

	DismissDialogListener(ResultPageActivity activity) {
		this.activity=activity;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
