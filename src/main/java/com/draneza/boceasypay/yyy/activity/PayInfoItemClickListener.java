/*
 * Opens YYYPayActivity when an account row is tapped, passing the row position in the intent's
 * flags field rather than in an extra.
 */
package com.draneza.boceasypay.yyy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

	/**
	 * 账户点击事件监听器
	 * 
	 *
	 */
	class PayInfoItemClickListener implements AdapterView.OnItemClickListener {

		PayInfoItemClickListener(YYYPayInfoActivity activity) {
			this.activity = activity;
		}

		final YYYPayInfoActivity activity;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 实现选中某个账户后的功能处理
			Intent intent = new Intent(activity, com.draneza.boceasypay.yyy.activity.YYYPayActivity.class);
			// Example: the first row gives flags 0, the third gives 2.
			intent.setFlags(position);
			activity.startActivity(intent);
		}

	}
