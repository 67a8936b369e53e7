/*
 * Dialog button handler that ends the tip screen directly, without dismissing the dialog first.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.content.DialogInterface;

class HitTipExitListener implements DialogInterface.OnClickListener {
	final HitTipActivity activity;

	HitTipExitListener(HitTipActivity hitTipActivity) {
		this.activity = hitTipActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
		this.activity.finish();
	}
}
