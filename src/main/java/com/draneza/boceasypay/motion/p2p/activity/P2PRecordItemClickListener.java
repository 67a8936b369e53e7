/*
 * Item click handler for the record list that passes the tapped row's position to the activity,
 * which opens that record's detail.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.view.View;
import android.widget.AdapterView;

class P2PRecordItemClickListener implements AdapterView.OnItemClickListener {
	final P2PRecordActivity activity;

	P2PRecordItemClickListener(P2PRecordActivity p2pRecordActivity) {
		this.activity = p2pRecordActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.activity.openRecordDetail(position);
	}
}
