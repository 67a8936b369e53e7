/*
 * Pads a single-digit month with a leading zero once the month field is unfocused, so "5" becomes
 * "05".
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.view.View;

class ArgumentsTwoMonthFocusListener implements View.OnFocusChangeListener {
	final QRArgumentsTwoActivity activity;

	ArgumentsTwoMonthFocusListener(QRArgumentsTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Tests the month field itself rather than v, so it pads whenever this fires while that
		// field is unfocused.
		if (!this.activity.validMonthEdit.hasFocus()) {
			String month = this.activity.validMonthEdit.getText().toString();
			if (month.length() == 1) {
				this.activity.validMonthEdit.setText("0" + month);
			}
		}
	}
}
