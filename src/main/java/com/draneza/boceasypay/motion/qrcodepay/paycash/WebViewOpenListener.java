/*
 * Click handler that starts WebViewActivity from the confirmation activity with a fixed flags
 * value and no extras.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.Intent;
import android.view.View;

import com.draneza.boceasypay.motion.account.WebViewActivity;

/**
 * 打开WebView页面
 */
class WebViewOpenListener implements View.OnClickListener {

	final ConPageActivity activity;

	WebViewOpenListener(ConPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.setFlags(444);
		activity.startActivity(intent);
	}
}
