/*
 * Dialog button handler that always closes the dialog. It also finishes the owning activity, but
 * only when built with the action "cardsList".
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener{
	final ResultPageActivity activity;
	private final String action;
	FinishDialogListener(ResultPageActivity activity, String action) {
		this.activity=activity;
		this.action =action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Any other action only dismisses. A null action throws here.
		if(action.equals("cardsList"))
			activity.finish();
	}
}
