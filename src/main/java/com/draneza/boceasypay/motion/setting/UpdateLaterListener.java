/*
 * Closes the dialog when its button is pressed and does nothing else; the SettingMainActivity
 * passed in is kept in a field.
 */
package com.draneza.boceasypay.motion.setting;

import android.content.DialogInterface;

class UpdateLaterListener implements android.content.DialogInterface.OnClickListener {

	final SettingMainActivity activity;

	UpdateLaterListener(SettingMainActivity settingmainactivity) {
		activity = settingmainactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
