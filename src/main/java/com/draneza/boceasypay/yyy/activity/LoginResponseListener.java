/*
 * Handles the SDK's OAuth login result. On completion it copies the access token and user id into
 * ApiEndpoints' static fields and into the activity's cache, marks the user logged in, then posts
 * the caller's message code to the activity's handler. Cancel, error and exception callbacks do
 * nothing, so in those cases no message is sent.
 */
package com.draneza.boceasypay.yyy.activity;

import com.boc.draneza.sdk.api.bean.ResponseBean;
import com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.boc.draneza.sdk.api.event.ResponseListener;
import com.draneza.boceasypay.core.config.ApiEndpoints;

	/**
	 * 登录成功后响应
	 * 
	 */
	class LoginResponseListener implements ResponseListener {

		LoginResponseListener(YYYActivity activity, int messageWhat) {
			this.activity = activity;
			this.messageWhat = messageWhat;
		}

		final YYYActivity activity;
		private final int messageWhat;

		public void onComplete(ResponseBean rp) {
			// The response must be a BOCOPOAuthInfo, otherwise this cast throws.
			BOCOPOAuthInfo dranezaOAuthInfo = (BOCOPOAuthInfo) rp;
			// Despite its name, cardNo holds the access token.
			String cardNo = dranezaOAuthInfo.getAccess_token();
			String userId = dranezaOAuthInfo.getUserId();
			ApiEndpoints.userId = userId;
			ApiEndpoints.accessToken = cardNo;
			activity.cacheBean.setLoggedIn(true);
			activity.cacheBean.setUserId(userId);
			// Sent last, so the handler sees the updated login state.
			activity.handler.sendEmptyMessage(messageWhat);
		}

		public void onCancel() {
		}

		public void onError(Error arg0) {
		}

		public void onException(Exception e) {
		}
	}
