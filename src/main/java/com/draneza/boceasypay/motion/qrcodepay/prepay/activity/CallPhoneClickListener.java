package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Places the call to the phone number in bean.merchPhone straight away, because ACTION_CALL dials
 * without showing the dialer.
 */
class CallPhoneClickListener implements DialogInterface.OnClickListener {

	final QrCodePayInfoActivity activity;

	CallPhoneClickListener(QrCodePayInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 拨打电话操作
		Intent phoneIntent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + this.activity.bean.merchPhone));
		this.activity.context.startActivity(phoneIntent);
	}
}
