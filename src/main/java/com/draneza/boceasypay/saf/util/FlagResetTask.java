/*
 * Runnable that, when run, sets the static canShow flag on ToastUtil back to true.
 */
package com.draneza.boceasypay.saf.util;

class FlagResetTask implements Runnable{

	@Override
	public void run() {
		ToastUtil.canShow = true; 
	}

}
