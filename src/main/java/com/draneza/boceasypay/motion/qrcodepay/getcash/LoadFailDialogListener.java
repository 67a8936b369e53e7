/*
 * Dismisses the dialog shown when loading fails, then finishes the GetCashActivity that opened it.
 */
package com.draneza.boceasypay.motion.qrcodepay.getcash;

import android.content.DialogInterface;

class LoadFailDialogListener implements android.content.DialogInterface.OnClickListener {
	final GetCashActivity activity;

	LoadFailDialogListener(GetCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
