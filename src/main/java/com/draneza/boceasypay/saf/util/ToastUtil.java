package com.draneza.boceasypay.saf.util;

import android.content.Context;

/**
 * The screens' names for ToastUtils.showToast; canShow and showToast are ToastUtils' own.
 */
public class ToastUtil extends ToastUtils {

	public static void show(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showMessage(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showNotice(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showPrompt(Context context, String msg) {
		showToast(context, msg);
	}
}
