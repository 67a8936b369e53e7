package com.draneza.boceasypay.saf.util;

import android.content.DialogInterface;

/**
 * The only way out of DialogHelper.showNonCancelableDialog: closes the dialog.
 */
class NonCancelableDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
