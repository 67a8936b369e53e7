/*
 * Dialog button handler that closes its dialog and then ends the flash screen it was built with.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.content.DialogInterface;

class MoneyFlashFinishListener implements DialogInterface.OnClickListener {
	final MoneyFlashActivity activity;

	MoneyFlashFinishListener(MoneyFlashActivity moneyFlashActivity) {
		this.activity = moneyFlashActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		this.activity.finish();
	}
}
