/*
 * Receives location fixes and writes them into fields of the shared map helper. A normal fix
 * updates the location overlay, reports its address through the helper's static callback and
 * requests reverse geocoding of the fix. A fix that arrives while reverse mode is set becomes the
 * start of a route instead.
 */
package com.draneza.boceasypay.map;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.HashMap;

class LocationReceiver implements BDLocationListener {

	final MapHelper activity;

	LocationReceiver(MapHelper activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Whenever locationDialog is set it is dismissed, even for a null fix or one ignored
		// because of a network error.
		if (activity.locationDialog != null) {
			activity.locationDialog.dismiss();
		}
		if (location != null && !activity.networkError) {
			activity.startLatitude = location.getLatitude();
			activity.startLongitude = location.getLongitude();
			Log.i("info", "===="+location.getCity());
			
			if (!activity.reverseMode) {
				Log.i("info", "这里ma ? isSeachLocRoutePlan");
					// 定位自己
					if (!activity.singleLocation) {
						activity.locationData.latitude = location.getLatitude();
						activity.locationData.longitude = location
								.getLongitude();
						activity.locationData.accuracy = location.getRadius();
						activity.locationData.direction = location.getDerect();

						HashMap<String,String> map=new HashMap<String,String>();
						map.put("city", location.getCity());
						map.put("street", location.getStreet());
						map.put("district", location.getDistrict());
						map.put("province", location.getProvince());
						// The static callback must be registered before the first fix arrives, or
						// this call fails.
						MapHelper.callback.onLocationInfo(map);
						
						// 更新定位数据
						activity.myLocationOverlay.setData(activity.locationData);
						// 更新图层数据执行刷新后生效
						activity.mapView.refresh();
						
						// A pending state of 1 suppresses one camera move and is then reset, so
						// only the next fix animates. Coordinates become integer microdegrees, for
						// example 31.5 becomes 31500000.
						if (activity.pendingState == 1) {
							activity.pendingState = 0;
						} else {
							activity.mapController.animateTo(new GeoPoint(
									(int) (activity.locationData.latitude * 1e6),
									(int) (activity.locationData.longitude * 1e6)));
						}

						activity.searchDone = false;
						activity.destinationPoint = new GeoPoint(
								(int) (activity.locationData.latitude * 1e6),
								(int) (activity.locationData.longitude * 1e6));
					}
					activity.showMarkers = false;
					activity.reverseGeocodeCoords(activity.mapView,
							String.valueOf(activity.startLatitude),
							String.valueOf(activity.startLongitude));
			} else {
				Log.i("info", "这里ma ?");
				// In reverse mode the fix becomes the route start, in the same microdegree units; later
				// fixes locate again.
				activity.reverseMode = false;
				activity.startPoint = new GeoPoint(
						(int) (activity.startLatitude * 1e6),
						(int) (activity.startLongitude * 1e6));
				// The search type, end point and transit city must already be set on the helper
				// when reverse mode is turned on.
				activity.routeWithPoints(activity.searchType, activity.mapView,
						activity.startPoint, activity.endPoint,
						activity.transitCity, null);
			}
		}

	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}
}
