/*
 * Switches the exit screen between two lists. Each choice shows one list and hides the other along
 * with the no-data layout. It sets usedType to 1 for qrCodeList or 0 for otherListView, resets
 * currPage to 0, and reloads the list through requestPlanList.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.draneza.boceasypay.R;

class ExitTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final ExitingQrCodeActivity activity;

	ExitTypeCheckListener(ExitingQrCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbUseType:
			this.activity.qrCodeList.setVisibility(View.VISIBLE);
			this.activity.otherListView.setVisibility(View.GONE);
			this.activity.noDataLayout.setVisibility(View.GONE);
			this.activity.usedType = 1;
			// Resetting currPage before the request makes the reload start at the first page
			// instead of continuing the previous list's paging.
			activity.currPage = 0;
			this.activity.requestPlanList(this.activity.usedType);
			break;

		case R.id.rbOtherType:
			this.activity.otherListView.setVisibility(View.VISIBLE);
			this.activity.qrCodeList.setVisibility(View.GONE);
			this.activity.noDataLayout.setVisibility(View.GONE);
			activity.currPage = 0;
			this.activity.usedType = 0;
			this.activity.requestPlanList(this.activity.usedType);
			break;
		default:
			break;
		}
	}

}
