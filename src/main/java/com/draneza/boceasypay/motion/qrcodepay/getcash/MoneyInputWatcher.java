/*
 * Limits the plain amount field to a number with at most two decimals and keeps the cursor at the
 * end.
 */
package com.draneza.boceasypay.motion.qrcodepay.getcash;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class MoneyInputWatcher implements TextWatcher {
	final GetCashActivity activity;

	MoneyInputWatcher(GetCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A leading dot becomes "0.". setText runs this watcher again, and the new text passes
		// unchanged.
		if (activity.moneyEdit.getText().toString().trim().startsWith(".")) {
			activity.moneyEdit.setText("0.");
		}
		String[] splitResult = activity.moneyEdit.getText().toString().trim()
				.split("\\.");

		// 小数点后最多保留两位
		if (splitResult.length == 2 && splitResult[1].getBytes().length > 2) {
			String buffer = splitResult[0] + "."
					+ (char) splitResult[1].getBytes()[0]
					+ (char) splitResult[1].getBytes()[1];
			activity.moneyEdit.setText(buffer);
		}

		// setText moves the cursor, so it is put back at the end.
		Selection.setSelection(activity.moneyEdit.getText(),
				activity.moneyEdit.getText().length());

	}

}
