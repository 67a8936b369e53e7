/*
 * Handles the pay SDK's authorization result: a successful response stores the token and user id
 * in the static ApiEndpoints fields, marks cacheBean logged in, and posts the request code to the
 * activity's handler.
 */
package com.draneza.boceasypay.motion.qrcodepay;

import com.boc.draneza.sdk.api.bean.ResponseBean;
import com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.boc.draneza.sdk.api.event.ResponseListener;
import com.draneza.boceasypay.core.config.ApiEndpoints;

class AuthorizeListener implements ResponseListener {

    final QrcodeMainActivity activity;
    private final int requestCode;

    AuthorizeListener(QrcodeMainActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void onComplete(ResponseBean bean) {
        BOCOPOAuthInfo oauthInfo = (BOCOPOAuthInfo) bean;
        String access_token = oauthInfo.getAccess_token();
        //根据令牌信息获取用户登录信息
        String userId = oauthInfo.getUserId();
        ApiEndpoints.userId = userId;

        ApiEndpoints.accessToken = access_token;
        this.activity.cacheBean.setLogin(true);
        this.activity.cacheBean.setUserId(userId);
        // Codes 10, 11 and 12 make QrcodeMainHandler open capture, open get-cash or redraw the
        // labels; cancel, error and exception post nothing and leave login state unchanged.
        this.activity.handler.sendEmptyMessage(this.requestCode);
    }

    public void onCancel() {
    }

    public void onError(Error error) {
    }

    public void onException(Exception exception) {
    }
}
