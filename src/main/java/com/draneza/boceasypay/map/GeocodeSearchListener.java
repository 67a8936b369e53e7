/*
 * Receives address search results for MapHelper, which binds it in reverseGeocode and
 * reverseGeocodeCoords, and writes them back into that helper and the shared callback. Only
 * onGetAddrResult acts. An error becomes a toast, a forward result shows its coordinates, and a
 * reverse result sets currentCity and sends the address parts to the callback. When showMarkers is
 * on, the map then moves to the point and marks it.
 */
package com.draneza.boceasypay.map;

import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.draneza.boceasypay.R;

import java.util.HashMap;

class GeocodeSearchListener implements MKSearchListener {
	final MapHelper owner;
	
	GeocodeSearchListener(MapHelper owner){
		this.owner = owner;
	}
	@Override
	public void onGetAddrResult(MKAddrInfo result, int iError) {
		// A non-zero code stops at this toast of the number; result is not read on that path.
		if (iError != 0) {
			String str = String.format("错误号：%d", iError);
			Toast.makeText(MapHelper.appContext, str, Toast.LENGTH_LONG).show();
		}else{
			// 地理编码结果
			if (result.type == 0) {
				// Coordinates come as integers in millionths of a degree; for example, a latitude
				// of 39915000 divided by 1e6 shows as 39.915000.
				String strInfo = String.format("纬度：%f 经度：%f",
						result.geoPt.getLatitudeE6()/1e6, result.geoPt.getLongitudeE6()/1e6);
				Toast.makeText(MapHelper.appContext, strInfo, Toast.LENGTH_LONG).show();
			}
			// 反地理编码结果
			if (result.type == 1) {
				MKGeocoderAddressComponent component = result.addressComponents;
				String strInfo = result.strAddr;
				
				Log.i("info","kk ==c="+component.city+"kk ==d="+component.district+"====p"+component.province+"====s"+component.street);
				// Set to null if the result has no city.
				owner.currentCity = component.city;
				
				// The callback receives a new map each time, keyed city, street, district and
				// province.
				HashMap<String,String> info = new HashMap<String,String>();
				info.put("city", component.city);
				info.put("street",component.street);
				info.put("district",component.district);
				info.put("province",component.province);
				MapHelper.callback.onLocationInfo(info);
			}
			
			// Runs for both result types. Every overlay on the map, including a route or location
			// layer, is cleared before the single-marker overlay is added. The drawable is loaded
			// once, and its bounds are set to its intrinsic size so that it draws.
			if(owner.showMarkers){
				owner.mapView.getController().animateTo(result.geoPt);
				ItemizedOverlay overlay = new ItemizedOverlay(null,owner.mapView);
				OverlayItem item = new OverlayItem(result.geoPt,"",null);
				if(owner.markerDrawable == null){
					owner.markerDrawable = MapHelper.appContext.getResources().getDrawable(R.drawable.da_marker_red);
				}
				owner.markerDrawable.setBounds(0, 0, owner.markerDrawable.getIntrinsicWidth(), owner.markerDrawable.getIntrinsicHeight());
				item.setMarker(owner.markerDrawable);
				overlay.addItem(item);
				owner.mapView.getOverlays().clear();
				owner.mapView.getOverlays().add(overlay);
				owner.mapView.refresh();
			}
		}
	}
	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
	}
	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
	}
	@Override
	public void onGetPoiDetailSearchResult(int arg0, int arg1) {
	}
	@Override
	public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
	}
	@Override
	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
	}
	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
	}
	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
	}		

}
