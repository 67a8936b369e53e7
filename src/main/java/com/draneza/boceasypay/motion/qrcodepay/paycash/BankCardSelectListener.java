/*
 * Copies the card chosen in a spinner onto the owning ResultPageActivity.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class BankCardSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
	final ResultPageActivity activity;
	BankCardSelectListener(ResultPageActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The spinner position indexes activity.cardList directly, so both must share order. A
		// missing value makes toString throw.
		activity.partCardNo = ((Map) activity.cardList.get(position)).get("bankCardNoEncrypt").toString();
		activity.bankCardNo = ((Map) activity.cardList.get(position)).get("bankCardNo").toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
