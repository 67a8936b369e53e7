/*
 * Closes RotateControlerActivity on any click of a view this listener is attached to.
 */
package com.draneza.boceasypay.merchant.activity;

import android.view.View;

class RotateControlerClickListener implements View.OnClickListener {
	final RotateControlerActivity activity;

	RotateControlerClickListener(RotateControlerActivity outer_activity) {
		activity = outer_activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
