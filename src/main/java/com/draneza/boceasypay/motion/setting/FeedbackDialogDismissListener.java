/*
 * OK button for the feedback screen's server-error dialog; it only dismisses the dialog and keeps
 * the typed comment for a retry.
 */
package com.draneza.boceasypay.motion.setting;

import android.content.DialogInterface;

class FeedbackDialogDismissListener implements android.content.DialogInterface.OnClickListener {

	final FeedbackActivity activity;

	FeedbackDialogDismissListener(FeedbackActivity feedbackactivity) {
		activity = feedbackactivity;
	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
