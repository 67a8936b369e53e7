/*
 * On a spinner selection, copies the full card number, the encrypted number and the index for the
 * same position, so cardNoList and encryptedCardNoList must be parallel lists.
 */
package com.draneza.boceasypay.yyy.activity;

import android.view.View;
import android.widget.AdapterView;

	class PayItemSelectedListener implements AdapterView.OnItemSelectedListener {
		

		PayItemSelectedListener(YYYPayActivity activity) {
			this.activity = activity;
		}

		final YYYPayActivity activity;

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			activity.payCardFullNo = activity.cardNoList.get(position);
			activity.selectedCardNo = activity.encryptedCardNoList.get(position);
			activity.cardIndex = position; // 记录下所选择的卡的序号
		}

		/**
		 * No selection keeps the earlier card.
		 */
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
