/*
 * Opens the screen that buildDetailIntent returns for the tapped row of MerchantActivity's list.
 */
package com.draneza.boceasypay.merchant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MerchantItemClickListener implements AdapterView.OnItemClickListener {
	final MerchantActivity activity;

	MerchantItemClickListener(MerchantActivity outer_activity) {
		activity = outer_activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView,
			View view, int pos, long arg) {
		Intent intent = activity.buildDetailIntent(pos);

		// The row position is also the request code, which Android hands back with the result.
		activity.startActivityForResult(intent, pos);
	}
}
