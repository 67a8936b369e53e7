/*
 * Clamps a two-character month to the range 01 to 12 and then moves focus to the year field; input
 * of any other length is left alone.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ArgumentsTwoMonthWatcher implements TextWatcher {
	final QRArgumentsTwoActivity activity;

	ArgumentsTwoMonthWatcher(QRArgumentsTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if ((this.activity.validMonthEdit.getText() == null)
				|| ("" + this.activity.validMonthEdit.getText()).length() != 2) {
			return;
		}
		// Example: "15" becomes "12" and "00" becomes "01". setText re-enters this method, but the
		// new value is in range, so the second pass only moves focus again.
		int month = Integer.parseInt("" + this.activity.validMonthEdit.getText());
		if (month <= 0) {
			this.activity.validMonthEdit.setText("01");
		} else if (month > 12) {
			this.activity.validMonthEdit.setText("12");
		}
		this.activity.validMonthEdit.clearFocus();
		this.activity.validYearEdit.requestFocus();
	}
}
