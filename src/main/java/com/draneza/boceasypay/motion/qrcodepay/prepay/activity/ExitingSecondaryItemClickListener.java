/*
 * Works like ExitingPrimaryItemClickListener but reads rows from usedAdapter. The tapped row's
 * txnNo and modifyDate are sent to QrCodePayInfoActivity as extras.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class ExitingSecondaryItemClickListener implements AdapterView.OnItemClickListener {
	final ExitingQrCodeActivity activity;

	ExitingSecondaryItemClickListener(ExitingQrCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes usedAdapter, so this listener belongs on the list backed by that
		// adapter; otherwise it opens the wrong row.
		Map<String, String> map = (Map) this.activity.usedAdapter.getItem(position);
		String txnNo = map.get("txnNo");
		String modifyDate = map.get("modifyDate");
		Intent infoIntent = new Intent(this.activity,
				QrCodePayInfoActivity.class);
		infoIntent.putExtra("txnNo", txnNo);
		infoIntent.putExtra("modifyDate", modifyDate);
		this.activity.startActivity(infoIntent);
	}
}
