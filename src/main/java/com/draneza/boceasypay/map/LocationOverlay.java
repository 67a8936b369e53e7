/*
 * A my-location overlay bound to a map view whose tap dispatch defers entirely to the base
 * behaviour.
 */
package com.draneza.boceasypay.map;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;

public class LocationOverlay extends MyLocationOverlay {

	public LocationOverlay(MapView mapView) {
		super(mapView);
	}
	
	@Override
	protected boolean dispatchTap() {
		return super.dispatchTap();
	}
	
}
