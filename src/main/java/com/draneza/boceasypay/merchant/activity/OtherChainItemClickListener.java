/*
 * Opens the detail screen for a tapped row, marked as a chain merchant, with the row position as
 * the request code so that OtherChainLst.onActivityResult can update that same row.
 */
package com.draneza.boceasypay.merchant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OtherChainItemClickListener implements AdapterView.OnItemClickListener {

	final  OtherChainLst activity;

	OtherChainItemClickListener(OtherChainLst otherChainLst) {
		this.activity = otherChainLst;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent detailIntent = activity.buildDetailIntent(position);
		detailIntent.putExtra("ChainMer", "ChainMer");
		activity.startActivityForResult(detailIntent, position);
	}

}
