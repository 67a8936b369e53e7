/*
 * Confirm-button handler for a YYYPayActivity dialog: it dismisses the dialog, then ends the
 * activity.
 */
package com.draneza.boceasypay.yyy.activity;

import android.content.DialogInterface;

	class PayDismissFinishListener implements DialogInterface.OnClickListener {
		

		PayDismissFinishListener(YYYPayActivity activity) {
			this.activity = activity;
		}

		final YYYPayActivity activity;

		/**
		 * 确认提示对话框内的[确认]按钮
		 */
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.finish();
		}

	}
