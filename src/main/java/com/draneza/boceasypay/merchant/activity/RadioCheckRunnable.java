/*
 * Checks one given radio button when run; MerchantDetailTask posts it to that button once the
 * pay-type group is rebuilt.
 */
package com.draneza.boceasypay.merchant.activity;

import android.widget.RadioButton;

/**
 * 选中指定单选框的{@link Runnable}实现。
 */
class RadioCheckRunnable implements Runnable {
	final MerchantDetailTask task;
	private final RadioButton button;

	RadioCheckRunnable(final MerchantDetailTask task, final RadioButton button) {
		this.task = task;
		this.button = button;
	}

	@Override
	public void run() {
		button.setChecked(true);
	}
}
