/*
 * Re-enables repeated toasts; UiUtils.showToast posts it 2500 ms after a repeat.
 */
package com.draneza.boceasypay.merchant.image;

class ToastResetTask implements Runnable {
	public void run() {
		UiUtils.toastReady=true;
	}
}
