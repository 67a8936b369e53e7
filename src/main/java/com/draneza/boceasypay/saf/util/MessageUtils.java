package com.draneza.boceasypay.saf.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Shows a message as a long toast or an info log line depending on type. A null message, an
 * unknown type or a false enabled flag does nothing.
 */
public class MessageUtils {
	public static final int TYPE_TOAST = 0;
	public static final int TYPE_LOG = 1;

	private static boolean enabled = true;

	
	public static void show(Context context, int type, String label,
			String msg) {
		if (!enabled || msg == null)
			return;

		if (TYPE_TOAST == type) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		} else if (TYPE_LOG == type) {
			Log.i(label, msg);
		}
	}
}
