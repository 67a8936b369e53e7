/*
 * Dialog button handler that finishes the Activity it was built with, whichever button is pressed;
 * the stored Context must be an Activity.
 */
package com.draneza.boceasypay.saf.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

	private final Context context;

	FinishActivityListener(final Context context) {
		this.context = context;
	}

	// 确定 点击
	public void onClick(DialogInterface dialog, int which) {
		((Activity) context).finish();
	}
}
