/*
 * Button handler for the card chooser's error dialog: it always dismisses the dialog, and only
 * when built with action "cardsList" also finishes the activity; action must be non-null.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.DialogInterface;

class CardErrorDialogListener implements DialogInterface.OnClickListener {

	private final String action;
	
	final ChoosePayCardActivity activity;

	CardErrorDialogListener(ChoosePayCardActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			
			if (action.equals("cardsList")){
				
				activity.finish();
			}
	}
}
