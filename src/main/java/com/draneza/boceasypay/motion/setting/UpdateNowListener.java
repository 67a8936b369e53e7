/*
 * Update-now button of the optional update dialog, with the same flag logic as
 * UpdateConfirmListener. From that dialog force is not "1" and has is "1", so downloading is set
 * to true before the download starts.
 */
package com.draneza.boceasypay.motion.setting;

import android.content.DialogInterface;

import com.draneza.boceasypay.saf.util.ApkUpdater;

class UpdateNowListener implements android.content.DialogInterface.OnClickListener {
	final SettingMainActivity activity;

	UpdateNowListener(SettingMainActivity settingmainactivity) {
		activity = settingmainactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.forceUpdate.equals("1")) {
			ApkUpdater.forceUpdate = true;
		} else {
			if (activity.hasUpdate.equals("1")) {
				ApkUpdater.downloading = true;
			} else {
				ApkUpdater.downloading = false;
				ApkUpdater.forceUpdate = false;
			}
		}
		activity.updatePreferences.download(activity.updateUrl, activity.fileSize);
	}
}
