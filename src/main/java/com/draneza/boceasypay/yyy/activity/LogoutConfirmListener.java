/*
 * Performs logout once the user confirms. It revokes the SDK authorization, clears the static user
 * id and token, marks the cache as logged out and resets it, then redraws the login area.
 */
package com.draneza.boceasypay.yyy.activity;

import android.content.DialogInterface;

import com.boc.draneza.sdk.DRANEZAPayApi;
import com.draneza.boceasypay.core.config.ApiEndpoints;

	class LogoutConfirmListener implements DialogInterface.OnClickListener {
		

		LogoutConfirmListener(MainHandler handler) {
			this.handler = handler;
		}

		final MainHandler handler;

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// 注销用户授权
			DRANEZAPayApi.getInstance(handler.activity, "YOUR_APP_ID", "YOUR_APP_SECRET").delOAuthorize(handler.activity);
			// Cleared to empty strings rather than null.
			ApiEndpoints.userId = "";
			ApiEndpoints.accessToken = "";
			handler.activity.cacheBean.setLoggedIn(false);
			handler.activity.cacheBean.reset();
			handler.activity.refreshLoginView();
		}

	}
