package com.draneza.boceasypay.saf.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.app.xmlquery.XmlQuery;
import com.draneza.boceasypay.core.AppCache;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.view.KeyboardEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks a reply for the session-control answer before a screen reads it, and holds the small
 * view helpers the screens share.
 */
public class ResponseChecker {

	/** The SMS verification code is the first run of exactly six digits. */
	private static final Pattern SMS_CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

	/**
	 * Returns null when the reply is an ordinary JSON or XML answer: the caller then reads its
	 * head stat itself. A GBK XML session-control reply (ctrl 01 to 08) is handed to
	 * AppCache.handleResponseCode, which shows its dialog; the ctrl description (or the code) is
	 * returned and the caller stops. module names the calling area (0 QR pay, 1 P2P, 2 shake pay
	 * and account, 4 settings); every area shares the same ctrl codes.
	 */
	public static String check(Context context, String body, AppCache cache, int module) {
		if (!body.trim().startsWith("<")) {
			return null;
		}
		XmlQuery query = new XmlQuery();
		query.load(body);
		String ctrl = query.queryFirstText("ctrl");
		if (TextUtils.isEmpty(ctrl) || cache.handleResponseCode(body, context)) {
			return null;
		}
		String ctrlDesc = query.queryFirstText("ctrlDesc");
		return TextUtils.isEmpty(ctrlDesc) ? ctrl : ctrlDesc;
	}

	public static String checkResponse(Context context, String body, AppCache cache, int module) {
		return check(context, body, cache, module);
	}

	public static String checkError(Context context, String body, AppCache cache, int module) {
		return check(context, body, cache, module);
	}

	public static String verifyResult(Context context, String body, AppCache cache, int module) {
		return check(context, body, cache, module);
	}

	/**
	 * True while the sign-in SDK's user id and access token are held.
	 */
	public static boolean isAuthorized(Context context) {
		return !TextUtils.isEmpty(ApiEndpoints.userId) && !TextUtils.isEmpty(ApiEndpoints.accessToken);
	}

	/**
	 * Drops the drawables' callbacks and the children of a finished screen's root view. A screen
	 * that never set its root view passes null.
	 */
	public static void unbind(ViewGroup group) {
		if (group == null) {
			return;
		}
		if (group.getBackground() != null) {
			group.getBackground().setCallback(null);
		}
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				unbind((ViewGroup) child);
			} else if (child.getBackground() != null) {
				child.getBackground().setCallback(null);
			}
		}
		// AdapterView does not support removeAllViews.
		if (!(group instanceof AdapterView)) {
			group.removeAllViews();
		}
	}

	/**
	 * Hides the system keyboard of view's window; a password field also closes its own keyboard
	 * popup.
	 */
	public static void hideKeyboard(Context context, View view) {
		if (view instanceof KeyboardEditText) {
			((KeyboardEditText) view).getKeyBoard().dismiss();
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideSoftInput(Context context, View view) {
		hideKeyboard(context, view);
	}

	/**
	 * Hides the keyboard before the screen moves on; a null view means the whole window.
	 */
	public static void guard(Activity activity, View view) {
		hideKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
	}

	/**
	 * A download larger than the free space on the SD card is refused.
	 */
	public static long getMaxContentLength() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes();
	}

	/**
	 * The six-digit code in a verification SMS, or "" when it holds none.
	 */
	public static String extractCode(String sms) {
		Matcher matcher = SMS_CODE.matcher(sms);
		return matcher.find() ? matcher.group() : "";
	}
}
