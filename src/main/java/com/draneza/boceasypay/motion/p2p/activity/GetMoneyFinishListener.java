/*
 * Dialog button handler that closes its dialog and then ends the money request screen it was built
 * with.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.content.DialogInterface;

class GetMoneyFinishListener implements DialogInterface.OnClickListener {
	final GetMoneyActivity activity;

	GetMoneyFinishListener(GetMoneyActivity getMoneyActivity) {
		this.activity = getMoneyActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		this.activity.finish();
	}
}
