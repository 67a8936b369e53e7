/*
 * Receives the OAuth result for QRArgumentsOneActivity. On success it stores the user id and
 * access token both in the activity's cacheBean and in the static ApiEndpoints fields, marks the
 * user logged in, and signals the activity's handler to continue. Cancel, error and exception
 * leave the login state unchanged.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import com.boc.draneza.sdk.api.bean.ResponseBean;
import com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.boc.draneza.sdk.api.event.ResponseListener;
import com.draneza.boceasypay.core.config.ApiEndpoints;

class ArgumentsOneAuthListener implements ResponseListener {
	final QRArgumentsOneActivity activity;

	ArgumentsOneAuthListener(QRArgumentsOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onComplete(ResponseBean responseBean) {
		//登陆成功返回的bean
		BOCOPOAuthInfo bocopoAuthInfo = (BOCOPOAuthInfo) responseBean;
		String accessToken = bocopoAuthInfo.getAccess_token();
		String authCard = bocopoAuthInfo.getUserId();
		
		this.activity.cacheBean.setLogin(true);//调用缓存缓存（用户数据缓存对象）
		this.activity.cacheBean.setUserId(authCard);
		ApiEndpoints.userId=authCard;
		ApiEndpoints.accessToken=accessToken;
		// Sent last, so whatever the handler runs can already read the stored user id and token.
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public void onError(Error error) {

	}

	@Override
	public void onException(Exception exception) {

	}

}
