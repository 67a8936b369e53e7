/*
 * OK button for the feedback screen's network-error dialog; it only dismisses the dialog and
 * leaves the screen open for another try.
 */
package com.draneza.boceasypay.motion.setting;

import android.content.DialogInterface;

class FeedbackDialogCloseListener implements android.content.DialogInterface.OnClickListener {

	final FeedbackActivity activity;

	FeedbackDialogCloseListener(FeedbackActivity feedbackactivity) {
		activity = feedbackactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
