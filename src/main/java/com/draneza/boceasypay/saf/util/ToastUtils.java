/*
 * Shows short toasts but suppresses any further toast for 3000 ms after one is shown.
 */
package com.draneza.boceasypay.saf.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils {

	static boolean canShow = true;
	public static void showToast(Context context, String msg) {
		// new Handler() binds to the calling thread's Looper, so showToast must run on a thread
		// that has one, such as the main thread.
		Handler handler = new Handler();
		Toast toast = new Toast(context);
		toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Messages that arrive during the cooldown are dropped, not queued.
		if(canShow){
			toast.show();
			canShow = false;
			handler.postDelayed(new ToastCooldownReset(), 3000);
		}
	}
	
}
