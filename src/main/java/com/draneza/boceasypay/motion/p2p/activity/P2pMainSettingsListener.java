/*
 * Dialog button handler that opens the system settings screen through the standard settings intent
 * action. It does not dismiss the dialog itself.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.content.DialogInterface;
import android.content.Intent;

class P2pMainSettingsListener implements DialogInterface.OnClickListener {
	final P2pMainActivity activity;

	P2pMainSettingsListener(P2pMainActivity p2pMainActivity) {
		this.activity = p2pMainActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
		Intent intent = new Intent();
		intent.setAction("android.settings.SETTINGS");
		this.activity.startActivity(intent);
	}
}
