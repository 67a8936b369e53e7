package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.DialogInterface;

/**
 * "点错了": only closes the dialog; the code stays valid.
 */
class CancelDismissListener implements DialogInterface.OnClickListener {
	final QrCodePayDetailActivity activity;

	CancelDismissListener(QrCodePayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
