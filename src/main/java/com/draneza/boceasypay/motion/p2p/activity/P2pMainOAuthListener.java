/*
 * Handles the result of an authorization request. On success it stores the token and user id in
 * the static endpoint settings and marks the cache as logged in. It then posts the message code it
 * was built with to the main activity's handler, which decides what happens next.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import com.boc.draneza.sdk.api.bean.ResponseBean;
import com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.boc.draneza.sdk.api.event.ResponseListener;
import com.draneza.boceasypay.core.config.ApiEndpoints;

class P2pMainOAuthListener implements ResponseListener {
	final P2pMainActivity activity;
	private final int messageWhat;
	
	P2pMainOAuthListener(P2pMainActivity p2pMainActivity, int what) {
		this.activity = p2pMainActivity;
		this.messageWhat = what;
	}

	public void onCancel() {
	}

	public void onComplete(ResponseBean bean) {
		// The cast assumes every successful response is an authorization info bean.
		BOCOPOAuthInfo info = (BOCOPOAuthInfo) bean;
		String accessToken = info.getAccess_token();
    	String userPhone = info.getUserId();
    	ApiEndpoints.accessToken=accessToken;
    	ApiEndpoints.userId=userPhone;
    	this.activity.cacheBean.setLogin(true);
		this.activity.cacheBean.setUserId(userPhone);
		// Cancel, error and exception leave all of this unchanged and post no message, so no page
		// opens after a failed login.
		this.activity.handler.sendEmptyMessage(this.messageWhat);
	}

	public void onError(Error arg0) {
	}

	public void onException(Exception arg0) {
	}

}
