/*
 * Confirm-button handler that ends YYYTradeActivity; unlike the collect and pay finish listeners,
 * it does not dismiss the dialog first.
 */
package com.draneza.boceasypay.yyy.activity;

import android.content.DialogInterface;

	class TradeFinishListener implements DialogInterface.OnClickListener {
		

		TradeFinishListener(YYYTradeActivity activity) {
			this.activity = activity;
		}

		final YYYTradeActivity activity;

		/**
		 * 确认提示对话框内的[确认]按钮
		 */
		public void onClick(DialogInterface dialog, int which) {
			activity.finish();
		}
	}
