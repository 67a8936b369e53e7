/*
 * Dialog button handler for the money request screen that only closes its own dialog and leaves
 * the screen open.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.content.DialogInterface;

class GetMoneyCancelListener implements DialogInterface.OnClickListener {
	final GetMoneyActivity activity;

	GetMoneyCancelListener(GetMoneyActivity getMoneyActivity) {
		this.activity = getMoneyActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
