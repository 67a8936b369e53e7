/*
 * Records the chosen card when the spinner selection changes, taking the plain and encrypted card
 * numbers at the same index, so cardNos and cardNosEncrypt must stay parallel lists of equal
 * length.
 */
package com.draneza.boceasypay.yyy.activity;

import android.view.View;
import android.widget.AdapterView;

	class CollectItemSelectedListener implements AdapterView.OnItemSelectedListener {
		

		CollectItemSelectedListener(YYYCollectActivity activity) {
			this.activity = activity;
		}

		final YYYCollectActivity activity;

		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			activity.selectedCardNo = activity.cardNos.get(pos);
			activity.selectedCard = activity.cardNosEncrypt.get(pos);
		}

		/**
		 * No selection leaves the previous choice in place.
		 */
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
