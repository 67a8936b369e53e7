/*
 * Dialog button listener that asks the launcher to add a home-screen shortcut for this app, using
 * the INSTALL_SHORTCUT broadcast. The shortcut opens the app's launch intent and carries the app
 * label and icon read from PackageManager.
 */
package com.draneza.boceasypay.saf.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 创建桌面快捷方式
 * */
class ShortcutClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	ShortcutClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		Intent localIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		localIntent.putExtra(
				"android.intent.extra.shortcut.INTENT",
				context.getPackageManager().getLaunchIntentForPackage(
						context.getPackageName()));
		try {
			PackageManager localPackageManager = this.context
					.getPackageManager();
			// The shortcut name is the application label resolved from the app's ApplicationInfo.
			String str = localPackageManager.getApplicationLabel(
					localPackageManager.getApplicationInfo(
							this.context.getPackageName(), 128))
					.toString();
			// Reads the icon resource id of the app itself, which ShortcutIconResource then pairs
			// with this package.
			int i = localPackageManager.getApplicationInfo(
					this.context.getPackageName(), 8192).icon;
			localIntent
					.putExtra(
							"android.intent.extra.shortcut.ICON_RESOURCE",
							Intent.ShortcutIconResource.fromContext(
									this.context, i));
			localIntent.putExtra("android.intent.extra.shortcut.NAME", str);

			// The duplicate extra set to false asks the launcher not to add a second shortcut with
			// the same name.
			localIntent.putExtra("duplicate", false);

		} catch (android.content.pm.PackageManager.NameNotFoundException localNameNotFoundException) {
			// If the package lookup fails, the name and icon extras are missing, yet the broadcast
			// below is still sent.
			localNameNotFoundException.printStackTrace();
		}
		this.context.sendBroadcast(localIntent);
	}
}
