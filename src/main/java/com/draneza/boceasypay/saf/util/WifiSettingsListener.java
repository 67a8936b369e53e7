/*
 * Dialog button handler that opens the system Wi-Fi settings from the stored Context, then cancels
 * the dialog, which also fires any cancel listener set on it.
 */
package com.draneza.boceasypay.saf.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsListener implements DialogInterface.OnClickListener {

	private final Context context;

	WifiSettingsListener(final Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int i) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		context.startActivity(intent);
		dialog.cancel();
	}    
}
