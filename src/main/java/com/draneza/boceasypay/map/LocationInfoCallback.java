/*
 * Receives the address of a location fix as a map of named parts such as city and district.
 */
package com.draneza.boceasypay.map;

import java.util.HashMap;

public interface LocationInfoCallback {
	/**
	 * 下发当前位置所在城市地址信息
	 */
	void onLocationInfo(HashMap<String, String>locationInfo);
}
