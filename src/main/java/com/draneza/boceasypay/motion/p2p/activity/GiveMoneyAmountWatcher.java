/*
 * Keeps the transfer amount field to a decimal with at most two digits after the point. It
 * rewrites the field while the user types and keeps the cursor at the end.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class GiveMoneyAmountWatcher implements TextWatcher {
	final GiveMoneyActivity activity;

	GiveMoneyAmountWatcher(GiveMoneyActivity giveMoneyActivity) {
		this.activity = giveMoneyActivity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable s) {
		// Runs after onTextChanged, so the cursor ends up at the end even when the field was
		// rewritten.
		Selection.setSelection(this.activity.moneyEdit.getText(),
				this.activity.moneyEdit.getText().length());
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A leading point is replaced by "0.", so typing "." alone shows "0.".
		if (this.activity.moneyEdit.getText().toString().trim()
				.startsWith(".")) {
			this.activity.moneyEdit.setText("0.");
		}
		String[] strings = this.activity.moneyEdit.getText().toString().trim()
				.split("\\.");
		// Trimming needs exactly one point. "8.999" becomes "8.99", while "8." splits into one
		// part and is left alone.
		if (strings.length == 2 && strings[1].getBytes().length > 2) {
			this.activity.moneyEdit.setText(strings[0] + "."
					+ (char) strings[1].getBytes()[0]
					+ (char) strings[1].getBytes()[1]);
		}
		Selection.setSelection(this.activity.moneyEdit.getText(),
				this.activity.moneyEdit.getText().length());
	}
}
