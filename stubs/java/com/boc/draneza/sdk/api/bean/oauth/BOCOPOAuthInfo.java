// Stand-in for the outside sign-in SDK: the user id and access token of a finished sign-in.
package com.boc.draneza.sdk.api.bean.oauth;

import com.boc.draneza.sdk.api.bean.ResponseBean;

public class BOCOPOAuthInfo extends ResponseBean {
    private final String userId;
    private final String accessToken;

    public BOCOPOAuthInfo(String userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccess_token() {
        return accessToken;
    }
}
