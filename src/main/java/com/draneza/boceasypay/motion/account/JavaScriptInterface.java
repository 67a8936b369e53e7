/*
 * Takes a string from page JavaScript, splits it on full-width commas into the WebViewActivity's
 * order fields and asks that activity to post them to the server.
 */
package com.draneza.boceasypay.motion.account;

import android.webkit.JavascriptInterface;

import com.draneza.boceasypay.saf.util.DialogHelper;

final class JavaScriptInterface {
	final WebViewActivity activity;

	JavaScriptInterface(final WebViewActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void javaScriptReturn(final String value) {
		// JavaScript bridge calls arrive on a WebView background thread, so the work is posted to
		// the activity's handler.
		activity.handler.post(new Runnable() {

			@Override
			public void run() {
				try {

					String[] values = value.split("，");
					// Index 3 is read first, so with fewer than four parts nothing is assigned and
					// the error dialog shows.
					activity.orderId = values[3];
					activity.cusName = values[0];
					activity.cusNum = values[1];
					activity.hmac = values[4];
					try {
						// With "12.50元" this keeps "12.50"; without 元, indexOf gives -1, substring
						// throws and the raw text is kept.
						activity.orderValue = values[2].substring(0, values[2]
								.indexOf("元"));
					} catch (Exception e) {
						e.printStackTrace();
						activity.orderValue = values[2];
					}
					activity.sendPostData();
					
				} catch (Exception e) {
					e.printStackTrace();
					DialogHelper.showMessage(activity, "返回的数据异常，请稍后再试!");
				}
			}
		});
	}
}
