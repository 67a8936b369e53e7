/*
 * Raises a two-character year that is below FormatUtils.getYearShort() to that value and puts the
 * cursor at the end; input of any other length is ignored.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.draneza.boceasypay.saf.util.FormatUtils;

class ArgumentsTwoYearWatcher implements TextWatcher {
	final QRArgumentsTwoActivity activity;

	ArgumentsTwoYearWatcher(QRArgumentsTwoActivity activity) {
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
		if (this.activity.validYearEdit.getText() == null
				|| ("" + this.activity.validYearEdit.getText()).length() != 2) {
			return;
		}

		int year = Integer.parseInt("" + this.activity.validYearEdit.getText());
		int yearShort = FormatUtils.getYearShort();
		if (year < yearShort) {
			// Example: if getYearShort() returns 30, typing 21 gives 30. setText re-enters this
			// method, but 30 is not below 30, so the recursion stops there.
			this.activity.validYearEdit.setText(yearShort+"");
			// Replacing the text moves the cursor back to the start, so it is set explicitly to
			// index 2, after the two digits.
			Selection.setSelection(this.activity.validYearEdit.getText(), 2);
		}
	}
}
