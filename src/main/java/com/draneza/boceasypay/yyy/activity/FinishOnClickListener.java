/*
 * Any view using this listener ends the YDActivity it was built with, with no confirmation step.
 */
package com.draneza.boceasypay.yyy.activity;

import android.view.View;

	/**
	 * 关闭页面的点击事件监听器
	 *
	 */
	class FinishOnClickListener implements View.OnClickListener {
		

		FinishOnClickListener(YDActivity activity) {
			this.activity = activity;
		}

		final YDActivity activity;

		public void onClick(View v) {

			activity.finish();

		}

	}
