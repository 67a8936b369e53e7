/*
 * When a dialog closes, stops location updates and clears the locating flag, which MainHandler's
 * failure case checks before showing its retry prompt.
 */
package com.draneza.boceasypay.yyy.activity;

import android.content.DialogInterface;

	class StopLocationOnDismissListener implements DialogInterface.OnDismissListener {
		

		StopLocationOnDismissListener(YYYActivity activity) {
			this.activity = activity;
		}

		final YYYActivity activity;

		/**
		 * 提示框被关闭时，停止定位请求
		 */
		public void onDismiss(DialogInterface dialog) {
			activity.locationManager.removeUpdates(activity.locationListener);
			activity.locating = false;
		}

	}
