/*
 * Opens QrCodePayInfoActivity for a tapped row of otherAdapter. It passes the row map's txnNo and
 * modifyDate as extras under the same names; a missing key is passed as a null extra.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class ExitingPrimaryItemClickListener implements AdapterView.OnItemClickListener {
	final ExitingQrCodeActivity activity;

	ExitingPrimaryItemClickListener(ExitingQrCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item must be a Map with String values, or the cast or the reads below fail.
		Map<String, String> map = (Map) this.activity.otherAdapter.getItem(position);
		String txnNo = map.get("txnNo");
		String modifyDate = map.get("modifyDate");
		Intent infoIntent = new Intent(this.activity,
				QrCodePayInfoActivity.class);
		infoIntent.putExtra("txnNo", txnNo);
		infoIntent.putExtra("modifyDate", modifyDate);
		this.activity.startActivity(infoIntent);
	}
}
