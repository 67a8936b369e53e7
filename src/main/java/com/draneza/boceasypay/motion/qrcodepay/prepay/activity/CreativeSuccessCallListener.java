/*
 * Starts an ACTION_CALL intent to the activity's merchPhone. The call is dialed directly and needs
 * the CALL_PHONE permission; a null merchPhone is concatenated as the text "null".
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CreativeSuccessCallListener implements DialogInterface.OnClickListener {
	final QRCreativeSuccessActivity activity;

	CreativeSuccessCallListener(QRCreativeSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.activity.merchPhone));
        this.activity.context.startActivity(phoneIntent);
	}
}
