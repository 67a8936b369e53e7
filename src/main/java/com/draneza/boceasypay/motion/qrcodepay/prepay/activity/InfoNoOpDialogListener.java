/*
 * Empty click handler: pressing its button leaves QrCodePayInfoActivity and its state unchanged
 * and dismisses nothing here.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.DialogInterface;

class InfoNoOpDialogListener implements DialogInterface.OnClickListener {
	final QrCodePayInfoActivity activity;

	InfoNoOpDialogListener(QrCodePayInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 取消操作
	}
}
