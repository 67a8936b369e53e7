/*
 * Dialog button handler for the transfer screen that only closes its own dialog and leaves the
 * screen open.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.content.DialogInterface;

class GiveMoneyDismissListener implements DialogInterface.OnClickListener {
	final GiveMoneyActivity activity;

	GiveMoneyDismissListener(GiveMoneyActivity giveMoneyActivity) {
		this.activity = giveMoneyActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
