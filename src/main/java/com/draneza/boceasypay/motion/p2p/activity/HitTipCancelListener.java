/*
 * Dialog button handler for the tip screen that only closes its own dialog and leaves the screen
 * open.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.content.DialogInterface;

class HitTipCancelListener implements DialogInterface.OnClickListener {
	final HitTipActivity activity;

	HitTipCancelListener(HitTipActivity hitTipActivity) {
		this.activity = hitTipActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
