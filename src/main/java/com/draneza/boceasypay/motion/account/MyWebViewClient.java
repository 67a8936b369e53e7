/*
 * Keeps link navigation inside the WebView by loading each requested URL there and reporting it
 * handled.
 */
package com.draneza.boceasypay.motion.account;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MyWebViewClient extends WebViewClient {
	final WebViewActivity activity;

	MyWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
