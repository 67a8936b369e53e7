/*
 * Retry button of the location-failure dialog built by MainHandler: a click asks the handler's
 * activity to request the location again.
 */
package com.draneza.boceasypay.yyy.activity;

import android.content.DialogInterface;

	/**
	 * 定位重试按钮点击事件监听器
	 * 
	 * 
	 */
	class RetryLocationListener implements DialogInterface.OnClickListener {

		RetryLocationListener(MainHandler handler) {
			this.handler = handler;
		}

		final MainHandler handler;

		public void onClick(DialogInterface dialog, int which) {
			// 重新定位
			handler.activity.requestLocation();
		}

	}
