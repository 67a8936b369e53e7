package com.draneza.boceasypay.saf.util;

import android.content.Context;

import com.draneza.boceasypay.core.config.ApiEndpoints;

/**
 * Builds the signed-in user's query fragment (user info query, txnType 04) that a merchant pay
 * page receives. Values are joined unencoded, as HttpRequester.postFormToPath does.
 */
public class ParamsBuilder {

	public ParamsBuilder(Context context) {
	}

	public String build() {
		return "txnId=1COM000002&imei=" + ApiEndpoints.deviceId + "&userId=" + ApiEndpoints.userId
				+ "&accessToken=" + ApiEndpoints.accessToken + "&txnType=04";
	}
}
