/*
 * Keeps the amount field of the owning ResultPageActivity to at most two decimal places, with the
 * cursor at the end. onTextChanged rewrites a leading dot and cuts extra decimals, and both it and
 * afterTextChanged then move the selection to the end of the text.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class AmountInputWatcher implements TextWatcher{
	final ResultPageActivity activity;
	AmountInputWatcher(ResultPageActivity activity){
		this.activity=activity;
	}
	@Override
	public void afterTextChanged(Editable s) {
		Selection.setSelection(activity.moneyEdit.getText(), activity.moneyEdit.getText().length());
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A leading dot replaces the whole field text with "0.".
		if(activity.moneyEdit.getText().toString().trim().startsWith(".")){
			activity.moneyEdit.setText("0.");
		}
		// keep at most two decimal places
		String[] money=activity.moneyEdit.getText().toString().trim().split("\\.");
		if(money.length==2){
			// Trace: "12.345" splits into "12" and "345". Three bytes exceed two, so the field is
			// rewritten as "12.34".
			if(money[1].getBytes().length>2){
				String money2=money[0]+"."+(char)money[1].getBytes()[0]+(char)money[1].getBytes()[1];
				activity.moneyEdit.setText(money2);
			}
		}	
		// setText moves the cursor, so it is put back after the last character.
		Selection.setSelection(activity.moneyEdit.getText(), activity.moneyEdit.getText().length());
	}
}
