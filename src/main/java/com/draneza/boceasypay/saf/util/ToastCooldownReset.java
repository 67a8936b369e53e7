/*
 * Runnable that sets ToastUtils.canShow back to true, ending the cooldown that showToast starts.
 */
package com.draneza.boceasypay.saf.util;

class ToastCooldownReset implements Runnable {

	@Override
	public void run() {
		ToastUtils.canShow = true;
		
	}

}
