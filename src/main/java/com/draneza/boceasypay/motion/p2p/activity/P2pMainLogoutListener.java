/*
 * Positive button of the logout confirmation built by the main handler. It closes the dialog and
 * removes the SDK authorization for the main activity. It then clears the static user id and
 * token, resets the login cache and redraws the login view.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.content.DialogInterface;

import com.boc.draneza.sdk.DRANEZAPayApi;
import com.draneza.boceasypay.core.config.ApiEndpoints;

class P2pMainLogoutListener implements DialogInterface.OnClickListener {
	final P2pMainMessageHandler activity;

	P2pMainLogoutListener(P2pMainMessageHandler handler) {
		this.activity = handler;
	}

	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		DRANEZAPayApi.getInstance(this.activity.activity,
				"YOUR_APP_ID","YOUR_APP_SECRET").delOAuthorize(this.activity.activity);
		// The stored user id and token go too, or ResponseChecker.isAuthorized logs straight back in.
		ApiEndpoints.userId = "";
		ApiEndpoints.accessToken = "";
		// The login flag is cleared and the cache reset before refreshLoginView, so the redrawn
		// view sees the logged-out state.
		this.activity.activity.cacheBean.setLogin(false);
		this.activity.activity.cacheBean.reset();
		this.activity.activity.refreshLoginView();
	}
}
