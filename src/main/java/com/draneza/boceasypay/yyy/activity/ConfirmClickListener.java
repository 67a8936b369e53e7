/*
 * Retry button of a confirmation dialog: a click asks YYYActivity to request the location again.
 */
package com.draneza.boceasypay.yyy.activity;

import android.content.DialogInterface;

	class ConfirmClickListener implements DialogInterface.OnClickListener {
		

		ConfirmClickListener(YYYActivity activity) {
			this.activity = activity;
		}

		final YYYActivity activity;

		/**
		 * 确认提示对话框内的[重试]按钮
		 */
		public void onClick(DialogInterface dialog, int which) {
			// 重新定位
			activity.requestLocation();
		}

	}
