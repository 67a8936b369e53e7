/*
 * When the month field loses focus, a one-character entry gets a leading zero, so 3 becomes 03.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.view.View;

class MonthFocusListener implements View.OnFocusChangeListener {
	
	final ChoosePayCardActivity activity;

	MonthFocusListener(ChoosePayCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		
        // Focus is read from validMonthEdit itself rather than the callback flag; empty or
        // two-character text is left as it is.
        if (!activity.validMonthEdit.hasFocus()){

            String str = activity.validMonthEdit.getText().toString();
            
            if (str.length() == 1){
            	activity.validMonthEdit.setText("0" + str);
            }
        }
	}
}
