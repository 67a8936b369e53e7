/*
 * Negative button of the logout confirmation built by the main handler. It only closes the dialog,
 * so the login state stays as it is.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.content.DialogInterface;

class P2pMainCancelListener implements DialogInterface.OnClickListener {
	final P2pMainMessageHandler activity;

	P2pMainCancelListener(P2pMainMessageHandler handler) {
		this.activity = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
