/*
 * Click handler for the load-more button. It shows the progress indicator, changes the button's
 * label and asks the activity to request more records.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.view.View;

class P2PRecordRefreshListener implements View.OnClickListener {
	final P2PRecordActivity activity;

	P2PRecordRefreshListener(P2PRecordActivity p2pRecordActivity) {
		this.activity = p2pRecordActivity;
	}

	public void onClick(View v) {
		this.activity.moreProgress.setVisibility(0);
		this.activity.moreButton.setText("\u8f7d\u5165\u4e2d..");
		this.activity.requestRecords();
	}
}
