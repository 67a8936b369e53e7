/*
 * Cancel button of the forced-update dialog: it starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP,
 * which clears any activities above it in the task, and passes the extra "close" for MainActivity
 * to read.
 */
package com.draneza.boceasypay.motion.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.boceasypay.MainActivity;

class ReturnToMainListener implements android.content.DialogInterface.OnClickListener {

	final SettingMainActivity activity;

	ReturnToMainListener(SettingMainActivity settingmainactivity) {
		activity = settingmainactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent mainIntent = new Intent();
		mainIntent.setClass(activity, MainActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mainIntent.putExtra("close", "close");
		activity.startActivity(mainIntent);
	}
}
