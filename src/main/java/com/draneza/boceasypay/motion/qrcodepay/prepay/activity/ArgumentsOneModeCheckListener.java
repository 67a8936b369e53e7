/*
 * Maps a checkbox to the activity's payType: checked sets 2 and unchecked sets 1, so after any
 * toggle payType holds one of these two values.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.widget.CompoundButton;

class ArgumentsOneModeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final QRArgumentsOneActivity activity;

	ArgumentsOneModeCheckListener(QRArgumentsOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			this.activity.payType = 2;
		} else {
			this.activity.payType = 1;
		}
	}
}
