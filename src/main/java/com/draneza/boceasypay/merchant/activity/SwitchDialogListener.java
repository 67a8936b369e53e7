/*
 * When clicked, reloads MerchantLocation's saved location, but only if the keyword passed at
 * construction contains 切换; which button was clicked is ignored.
 */
package com.draneza.boceasypay.merchant.activity;

import android.content.DialogInterface;

/**
 * 对话框的点击监听器。
 * <p/>
 * 内容包含“切换”时加载保存的位置。
 */
class SwitchDialogListener implements DialogInterface.OnClickListener {
	final MerchantLocation location;
	private final String keyword;

	SwitchDialogListener(final MerchantLocation location, final String keyword) {
		this.location = location;
		this.keyword = keyword;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (keyword.contains("切换")) {
			location.loadSavedLocation();
		}
	}
}
