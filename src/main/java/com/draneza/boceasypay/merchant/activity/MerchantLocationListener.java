/*
 * Receives location fixes for MerchantActivity from the Baidu location SDK. A fix with a city name
 * updates the shared ApiEndpoints city and coordinates. It also saves the coordinates in the
 * "MapGps" preferences with isSuccess set, and starts a CityInfoTask for that city. A fix without
 * a city reports failure through the activity's callbackListener.
 */
package com.draneza.boceasypay.merchant.activity;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.util.CityInfoTask;
import com.draneza.boceasypay.saf.util.MessageUtils;

class MerchantLocationListener implements BDLocationListener {
	final MerchantActivity activity;

	MerchantLocationListener(MerchantActivity outer_activity) {
		activity = outer_activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Every fix, with or without a city, is first reported through MessageUtils with its
		// location type code.
		MessageUtils.show(activity.context, 1, "location.getLocType()", 
				String.valueOf(location.getLocType()));
		
		//获取城市名称
		String city = location.getCity();
		if (city != null) {
			ApiEndpoints.DEFAULT_CITY_NAME = city;
			
			// 保存到缓存中
			activity.prefs = activity.context.getSharedPreferences(
					"MapGps", Context.MODE_PRIVATE);
			activity.prefsEditor = activity.prefs.edit();

			// 使用百度地图获取经纬度
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();
			// The merchant loaders read them to compute distances.
			ApiEndpoints.latitude = String.valueOf(latitude);
			ApiEndpoints.longitude = String.valueOf(longitude);
			activity.prefsEditor.putString("latitude",
					String.valueOf(latitude));
			activity.prefsEditor.putString("longitude",
					String.valueOf(longitude));
			activity.prefsEditor.putBoolean("isSuccess", true);
			// commit saves the edits synchronously before the city task starts.
			activity.prefsEditor.commit();
			
			new CityInfoTask(activity.context, city).execute(0);
		} else {
			activity.callbackListener.onLocateFailed();
		}
	}


	@Override
	public void onReceivePoi(BDLocation poiLocation) {
		
	}
}
