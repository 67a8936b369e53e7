/*
 * Converts dp values to pixels using the display density, and hides the soft keyboard by
 * delegating to UiUtils.
 */
package com.app.util;

import android.content.Context;
import android.view.View;

import com.draneza.boceasypay.merchant.image.UiUtils;

/**
 * dp 与像素的换算，以及收起软键盘
 */
public class DensityUtil {

	/**
	 * dp 转为像素，四舍五入
	 */
	public static int dpToPx(Context context, float dpValue) {
		// Example: at density 1.5, 3dp gives 4.5 + 0.5 = 5.0, which is cast to 5. Adding 0.5
		// before the cast rounds positive results to the nearest pixel.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dp(Context context, float dpValue) {
		return dpToPx(context, dpValue);
	}

	public static void hideKeyboard(Context context, View view) {
		UiUtils.hideKeyboard(context, view);
	}
}
