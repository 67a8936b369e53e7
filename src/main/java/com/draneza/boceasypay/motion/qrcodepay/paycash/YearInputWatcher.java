/*
 * Once two year digits are typed, a year earlier than FormatUtils.getYearShort() is raised to that
 * value and the cursor is put after the second character.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.draneza.boceasypay.saf.util.FormatUtils;

class YearInputWatcher implements TextWatcher {

	final ChoosePayCardActivity activity;

	YearInputWatcher(ChoosePayCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
		if (activity.validYearEdit.getText() != null && ("" + activity.validYearEdit.getText()).length() == 2) {
			
			int year = Integer.parseInt("" + activity.validYearEdit.getText());
			int currentYear = FormatUtils.getYearShort();
			
			// Example: if getYearShort returns 25, typing 23 becomes 25, while 27 stays; parseInt
			// needs digits only.
			if (year < currentYear){
				
				activity.validYearEdit.setText(currentYear + "");
				// setText re-enters this watcher, where the value now equals the current year and
				// is left alone; the selection then puts the cursor at the end of the two
				// characters.
				Selection.setSelection(activity.validYearEdit.getText(), 2);
			}
		}
	}
}
