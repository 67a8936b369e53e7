/*
 * Stores the chosen entry of activity.payTypes as activity.payReason. The spinner position indexes
 * payTypes directly, so the spinner's items must follow the same order.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.view.View;
import android.widget.AdapterView;

class PayReasonSelectListener implements AdapterView.OnItemSelectedListener{
	final ResultPageActivity activity;
	PayReasonSelectListener(ResultPageActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.payReason = activity.payTypes.get(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {	
	}
}
