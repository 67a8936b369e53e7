/*
 * Dialog button handler that starts MainActivity, then finishes the current Activity; the stored
 * Context must be an Activity, and the intent carries no flags.
 */
package com.draneza.boceasypay.saf.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.boceasypay.MainActivity;

class ReturnToMainListener implements DialogInterface.OnClickListener {

	private final Context context;

	ReturnToMainListener(final Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
		((Activity) context).finish();
	}
}
