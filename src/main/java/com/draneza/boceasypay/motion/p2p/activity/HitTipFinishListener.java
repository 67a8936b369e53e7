/*
 * Dialog button handler that closes its dialog and then ends the tip screen it was built with.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.content.DialogInterface;

class HitTipFinishListener implements DialogInterface.OnClickListener {
	final HitTipActivity activity;

	HitTipFinishListener(HitTipActivity hitTipActivity) {
		this.activity = hitTipActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		this.activity.finish();
	}
}
