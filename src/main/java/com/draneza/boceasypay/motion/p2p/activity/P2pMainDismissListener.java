/*
 * Dialog button handler for the main screen that only closes its own dialog and leaves the screen
 * open.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.content.DialogInterface;

class P2pMainDismissListener implements DialogInterface.OnClickListener {
	final P2pMainActivity activity;

	P2pMainDismissListener(P2pMainActivity p2pMainActivity) {
		this.activity = p2pMainActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
