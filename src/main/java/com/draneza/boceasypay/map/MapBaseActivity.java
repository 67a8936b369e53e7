/*
 * Base class for map screens. It creates a LocationClient and a MapHelper that wraps it, and
 * forwards the activity's resume, pause and destroy steps to the helper. As a
 * LocationInfoCallback, it also keeps the latest location details it receives.
 */
package com.draneza.boceasypay.map;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.location.LocationClient;

import java.util.HashMap;

/**
 * 地图页面基类：创建定位客户端与地图助手，随页面生命周期启停地图。
 * Subclasses set their content view and mapView in onCreate, then call findViews, bindListeners
 * and initData.
 */
public abstract class MapBaseActivity extends Activity implements LocationInfoCallback {

	public BubbleMapView mapView;
	// 地图助手：定位、路线、反地理编码与覆盖物
	public MapHelper locationClient;
	// 定位客户端
	public LocationClient overlayIcon;
	// 最近一次定位或反地理编码得到的城市、区县、街道与省份
	public HashMap<String, String> locationInfo;

	public abstract void findViews();

	public abstract void bindListeners();

	public abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built with the application context so the client holds no reference to this activity.
		overlayIcon = new LocationClient(getApplicationContext());
		locationClient = new MapHelper(this, overlayIcon);
	}

	@Override
	public void onLocationInfo(HashMap<String, String> locationInfo) {
		this.locationInfo = locationInfo;
	}

	@Override
	protected void onResume() {
		super.onResume();
		locationClient.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		locationClient.pause();
	}

	@Override
	protected void onDestroy() {
		// Location is stopped before the helper is destroyed, and super.onDestroy runs last, after
		// both.
		locationClient.stopLocation(overlayIcon);
		locationClient.destroy();
		super.onDestroy();
	}
}
