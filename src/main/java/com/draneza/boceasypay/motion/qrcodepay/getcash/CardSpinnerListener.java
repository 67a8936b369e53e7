/*
 * Keeps the selected-card fields of GetCashActivity in step with whatever the card spinner
 * currently shows.
 */
package com.draneza.boceasypay.motion.qrcodepay.getcash;

import android.view.View;
import android.widget.AdapterView;

class CardSpinnerListener implements AdapterView.OnItemSelectedListener {
	final GetCashActivity activity;

	CardSpinnerListener(GetCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> spinnerView, View arg1,
			int position, long arg3) {
		// The position indexes cardNoList and cardList in parallel. This holds because callback
		// appends one cardNoList entry per cardList item, in the same order.
		activity.selectedCardNo = activity.cardNoList.get(position);
		activity.selectedEncryptCardNo = activity.cardNoList.get(position);
		activity.selectedBankCardNo = activity.cardList.get(position).get("bankCardNo");
	}

	@Override
	public void onNothingSelected(AdapterView<?> spinnerView) {

	}
}
