/*
 * Dialog button handler that passes the user's confirmation to
 * QrCodePayDetailActivity.requestDelete; it does not dismiss the dialog here.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.DialogInterface;

class DetailDialogClickListener implements DialogInterface.OnClickListener {
	final QrCodePayDetailActivity activity;

	DetailDialogClickListener(QrCodePayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        this.activity.requestDelete();
	}
}
