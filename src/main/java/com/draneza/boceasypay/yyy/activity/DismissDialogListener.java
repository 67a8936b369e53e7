/*
 * Dialog button handler that only dismisses the dialog; MainHandler uses it for the cancel button
 * of the logout prompt.
 */
package com.draneza.boceasypay.yyy.activity;

import android.content.DialogInterface;

	class DismissDialogListener implements DialogInterface.OnClickListener {
		

		DismissDialogListener(MainHandler handler) {
			this.handler = handler;
		}

		final MainHandler handler;

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	}
