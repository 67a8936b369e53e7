/*
 * Handles the OAuth result started from TDCIndexActivity. On success it stores the user id and
 * access token in the static ApiEndpoints fields and in the activity's cacheBean, marks the user
 * logged in, and messages the activity's handler. Cancel, error and exception leave everything
 * unchanged.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import com.boc.draneza.sdk.api.bean.ResponseBean;
import com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.boc.draneza.sdk.api.event.ResponseListener;
import com.draneza.boceasypay.core.config.ApiEndpoints;

class TdcAuthResponseListener implements ResponseListener {
	final TDCIndexActivity activity;

	TdcAuthResponseListener(TDCIndexActivity activity) {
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
		ApiEndpoints.userId=authCard;
		ApiEndpoints.accessToken=accessToken;
		this.activity.cacheBean.setLogin(true);//调用缓存缓存（用户数据缓存对象）
		this.activity.cacheBean.setUserId(authCard);
		
		// TdcIndexHandler does not read the 10; it opens ExitingQrCodeActivity for any message.
		this.activity.handler.sendEmptyMessage(10);
	}

	@Override
	public void onError(Error error) {
		
	}

	@Override
	public void onException(Exception exception) {
		
	}

}
