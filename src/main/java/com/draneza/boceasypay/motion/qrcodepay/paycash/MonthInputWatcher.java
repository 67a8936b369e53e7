/*
 * Clamps a two-digit expiry month into 01 to 12 as it is typed, then moves focus on to the year
 * field.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.text.Editable;
import android.text.TextWatcher;

class MonthInputWatcher implements TextWatcher {

	final ChoosePayCardActivity activity;

	MonthInputWatcher(ChoosePayCardActivity activity) {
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
		
		// Acts only at exactly two characters: 00 becomes 01, 15 becomes 12, 07 stays; parseInt
		// needs digits only.
		if (activity.validMonthEdit.getText() != null && activity.validMonthEdit.getText().toString().length() == 2) {
			
			int month = Integer.parseInt("" + activity.validMonthEdit.getText());
			
			if (month <= 0){
				// setText re-enters this watcher, but the new value is in range, so the nested
				// pass only repeats the focus move.
				activity.validMonthEdit.setText("01");
			}else if(month > 12){
				activity.validMonthEdit.setText("12");
			}
			activity.validMonthEdit.clearFocus();
			activity.validYearEdit.requestFocus();
		}
	}
}
