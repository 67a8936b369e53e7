/*
 * Recomputes the AA per-person average and the "other people" label whenever the people count
 * changes.
 */
package com.draneza.boceasypay.motion.qrcodepay.getcash;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class PeopleNumWatcher implements TextWatcher {
	final GetCashActivity activity;

	PeopleNumWatcher(GetCashActivity activity) {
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
		if (null != activity.peopleNumEdit.getText() && !("" + activity.peopleNumEdit.getText()).equals("")) {
			// A count that starts with 0 is cleared, so 0 or 05 cannot stay in the field. The
			// clear runs this watcher again with empty text.
			if(activity.peopleNumEdit.getText().toString().trim().startsWith("0"))
			{
				activity.peopleNumEdit.setText("");
			}
			if(!"".equals("" + activity.totalMoneyEdit.getText()) && !"0".equals(""
					+ activity.peopleNumEdit.getText())
					&& !"".equals("" + activity.peopleNumEdit.getText()))
			{
				// Example: total 100 and 4 people show 25.00, and the label names 3 others,
				// because the collector counts as one of the 4.
				int people = Integer.parseInt("" + activity.peopleNumEdit.getText());
				activity.averageMoneyText.setText(activity.formatAverage("" + activity.totalMoneyEdit.getText(), "" + activity.peopleNumEdit.getText()));
				activity.peopleNumText.setText("向其他" + (people - 1) + "人，每人收");
			}
		}
		Selection.setSelection(activity.peopleNumEdit.getText(),
				activity.peopleNumEdit.getText().length());
	}
}
