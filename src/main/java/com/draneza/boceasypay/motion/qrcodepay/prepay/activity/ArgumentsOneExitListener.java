/*
 * Dialog button handler that first dismisses the dialog and then finishes QRArgumentsOneActivity,
 * so the user leaves the screen.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.DialogInterface;

class ArgumentsOneExitListener implements DialogInterface.OnClickListener {
	final QRArgumentsOneActivity activity;

	ArgumentsOneExitListener(QRArgumentsOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.finish();
	}
}
