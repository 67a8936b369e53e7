/*
 * Back-button handler that ends YYYPayInfoActivity.
 */
package com.draneza.boceasypay.yyy.activity;

import android.view.View;

	/**
	 * 关闭页面的点击事件监听器
	 * 
	 *
	 */
	class PayInfoBackListener implements View.OnClickListener {

		PayInfoBackListener(YYYPayInfoActivity activity) {
			this.activity = activity;
		}

		final YYYPayInfoActivity activity;

		public void onClick(View v) {

			activity.finish();

		}

	}
