/*
 * Records the card picked in a list widget by copying the matching card number and encrypted card
 * number into the activity's current-card fields.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.view.View;
import android.widget.AdapterView;

class GiveMoneySelectionListener implements AdapterView.OnItemSelectedListener {
	final GiveMoneyActivity activity;

	GiveMoneySelectionListener(GiveMoneyActivity giveMoneyActivity) {
		this.activity = giveMoneyActivity;
	}

	public void onItemSelected(AdapterView<?> arg0, View view,
			int position, long id) {
		// The position indexes both lists, so cardNos and encryptedCardNos must keep the same
		// order and length.
		this.activity.cardNo = this.activity.cardNos.get(position);
		this.activity.encryptedCardNo = this.activity.encryptedCardNos
				.get(position);
		this.activity.flag = position;
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
