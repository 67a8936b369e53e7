/*
 * Dialog button listener that cancels the dialog, which also fires any cancel listener registered
 * on it.
 */
package com.draneza.boceasypay.saf.util;

import android.content.DialogInterface;

/**
 * 默认按钮点击监听代理类
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.cancel();
	}
}
