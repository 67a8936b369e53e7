/*
 * Dismisses the dialog shown when card info cannot be loaded, then finishes the GetCashActivity
 * that opened it.
 */
package com.draneza.boceasypay.motion.qrcodepay.getcash;

import android.content.DialogInterface;

class CardInfoFailDialogListener implements android.content.DialogInterface.OnClickListener {
	final GetCashActivity activity;

	CardInfoFailDialogListener(GetCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
