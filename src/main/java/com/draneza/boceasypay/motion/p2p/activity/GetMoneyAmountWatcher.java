/*
 * Keeps the money amount field to a decimal with at most two digits after the point. It rewrites
 * the field as the user types, then moves the cursor to the end.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class GetMoneyAmountWatcher implements TextWatcher {
	final GetMoneyActivity activity;

	GetMoneyAmountWatcher(GetMoneyActivity getMoneyActivity) {
		this.activity = getMoneyActivity;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A leading point is replaced by "0.", so typing "." alone shows "0.".
		if (this.activity.moneyEdit.getText().toString().trim()
				.startsWith(".")) {
			this.activity.moneyEdit.setText("0.");
		}
		String[] strings = this.activity.moneyEdit.getText().toString().trim()
				.split("\\.");
		// Trimming only happens with exactly one point. For example, "12.345" splits into 12 and
		// 345, three bytes, and becomes "12.34".
		if (strings.length == 2 && strings[1].getBytes().length > 2) {
			this.activity.moneyEdit.setText(strings[0] + "."
					+ ((char) strings[1].getBytes()[0])
					+ ((char) strings[1].getBytes()[1]));
		}
		Selection.setSelection(this.activity.moneyEdit.getText(),
				this.activity.moneyEdit.getText().length());
	}
}
