/*
 * Does nothing on any dialog button click, so the dialog's default handling applies; the
 * MerchantLocation it holds is never read here.
 */
package com.draneza.boceasypay.merchant.activity;

import android.content.DialogInterface;

/**
 * 空操作的对话框监听器。
 * <p/>
 * 无论用户点击了什么，此监听器都不执行任何操作。
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
	final MerchantLocation location;

	NoOpClickListener(final MerchantLocation location) {
		this.location = location;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
