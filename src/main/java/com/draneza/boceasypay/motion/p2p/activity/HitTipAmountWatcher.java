/*
 * Keeps the tip sum field to a decimal with at most two digits after the point. It rewrites the
 * field while the user types and keeps the cursor at the end.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class HitTipAmountWatcher implements TextWatcher {
	final HitTipActivity activity;

	HitTipAmountWatcher(HitTipActivity hitTipActivity) {
		this.activity = hitTipActivity;
	}

	public void afterTextChanged(Editable s) {
		// Runs after onTextChanged, so the cursor lands at the end even after a rewrite.
		Selection.setSelection(this.activity.sumEdit.getText(),
				this.activity.sumEdit.getText().length());
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A leading point is replaced by "0.", so typing "." alone shows "0.".
		if (this.activity.sumEdit.getText().toString().trim().startsWith(".")) {
			this.activity.sumEdit.setText("0.");
		}
		String[] strings = this.activity.sumEdit.getText().toString().trim()
				.split("\\.");
		// Trimming needs exactly one point. "5.678" becomes "5.67", and "1.2.3" splits into three
		// parts and is left as typed.
		if (strings.length == 2 && strings[1].getBytes().length > 2) {
			this.activity.sumEdit.setText(strings[0] + "."
					+ ((char) strings[1].getBytes()[0])
					+ ((char) strings[1].getBytes()[1]));
		}
		Selection.setSelection(this.activity.sumEdit.getText(),
				this.activity.sumEdit.getText().length());
	}
}
