/*
 * Dialog button handler that closes its dialog and then ends the transfer screen it was built
 * with.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.content.DialogInterface;

class GiveMoneyFinishListener implements DialogInterface.OnClickListener {
	final GiveMoneyActivity activity;

	GiveMoneyFinishListener(GiveMoneyActivity giveMoneyActivity) {
		this.activity = giveMoneyActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		this.activity.finish();
	}
}
