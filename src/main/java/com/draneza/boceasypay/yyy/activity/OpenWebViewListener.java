/*
 * Click handler that opens WebViewActivity from YYYTradeActivity, setting the intent's flags to
 * the fixed value 444 before starting it.
 */
package com.draneza.boceasypay.yyy.activity;

import android.content.Intent;
import android.view.View;

import com.draneza.boceasypay.motion.account.WebViewActivity;

	/**
	 * 打开网页浏览页面监听器
	 */
	class OpenWebViewListener implements View.OnClickListener {
		

		OpenWebViewListener(YYYTradeActivity activity) {
			this.activity = activity;
		}

		final YYYTradeActivity activity;

		/**
		 * 进行网页浏览页面的启动
		 */
		public void onClick(View v) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.setFlags(444);
			activity.startActivity(intent);
		}
	}
