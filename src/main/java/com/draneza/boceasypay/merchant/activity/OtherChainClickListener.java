/*
 * Handles clicks for OtherChainLst by view id: "more" loads the next page, back closes the screen,
 * and retry hides the failure panel and reloads the current page; other ids are ignored.
 */
package com.draneza.boceasypay.merchant.activity;

import android.view.View;

import com.draneza.boceasypay.R;

class OtherChainClickListener implements View.OnClickListener {
	final OtherChainLst activity;

	OtherChainClickListener(OtherChainLst outer_activity) {
		activity = outer_activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.BtnMore:
			activity.pageNo += 1;
			// loading makes OtherChainLoader append the next page instead of replacing the list.
			activity.loading = true;
			activity.loadMerchants();
			break;

		case R.id.btnBack:
			activity.finish();
			break;

		case R.id.btnRetry:
			activity.loadFailLayout.setVisibility(View.GONE);
			activity.loadMerchants();
			break;
		}
	}
}
