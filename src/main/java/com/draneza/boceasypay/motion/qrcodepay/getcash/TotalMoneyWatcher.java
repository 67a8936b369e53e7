/*
 * Cleans up the AA total field the same way MoneyInputWatcher cleans the amount field, then
 * recomputes the per-person average from total and people.
 */
package com.draneza.boceasypay.motion.qrcodepay.getcash;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class TotalMoneyWatcher implements TextWatcher {
	final GetCashActivity activity;

	TotalMoneyWatcher(GetCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A leading dot becomes "0.". setText runs this watcher again on the new text.
		if (activity.totalMoneyEdit.getText().toString().trim()
				.startsWith(".")) {
			activity.totalMoneyEdit.setText("0.");
		}
		String[] splitResult = activity.totalMoneyEdit.getText().toString()
				.trim().split("\\.");

		// 小数点后最多保留两位
		if (splitResult.length == 2 && splitResult[1].getBytes().length > 2) {
			String buffer = splitResult[0] + "."
					+ (char) splitResult[1].getBytes()[0]
					+ (char) splitResult[1].getBytes()[1];
			activity.totalMoneyEdit.setText(buffer);
		}

		// Recomputes only when both fields have text. Example: total 90 and people 3 show 30.00
		// and a label naming 2 others.
		if (null != activity.totalMoneyEdit.getText()
				&& !("" + activity.totalMoneyEdit.getText()).equals("")
				&& !"".equals("" + activity.peopleNumEdit.getText())) {
			int people  = Integer.parseInt("" + activity.peopleNumEdit.getText());
			activity.averageMoneyText.setText(activity.formatAverage(""
					+ activity.totalMoneyEdit.getText(), ""
					+ activity.peopleNumEdit.getText()));
			activity.peopleNumText
					.setText("向其他" + (people - 1) + "人，每人收");
		}

		// Puts the cursor back at the end after any setText.
		Selection.setSelection(activity.totalMoneyEdit.getText(),
				activity.totalMoneyEdit.getText().length());
	}

}
