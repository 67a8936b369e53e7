/*
 * When the year field loses focus, a one-character entry gets a leading zero, so 7 becomes 07;
 * empty or two-character text stays.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.view.View;

class YearFocusListener implements View.OnFocusChangeListener {
	
	final ChoosePayCardActivity activity;

	YearFocusListener(ChoosePayCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		
        if (!activity.validYearEdit.hasFocus()){
            
            String str = activity.validYearEdit.getText().toString();
            
            if (str.length() == 1){
            	activity.validYearEdit.setText("0" + str);
            }
        }
	}
}
