/*
 * Draws route search results for MapHelper, which binds it in routeWithPoints and routeWithNames.
 * The driving, transit and walking handlers share one path. Each dismisses the search dialog and
 * stops on code 4. On code 0 with a result, it replaces the helper's routeOverlay with the first
 * plan, zooms to it, moves to the start, and records routeStatus and lastRouteType. Any other
 * outcome shows a not-found toast. The other callbacks are empty.
 */
package com.draneza.boceasypay.map;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

class RouteSearchListener implements MKSearchListener {
	final MapHelper owner;
	
	RouteSearchListener(MapHelper owner){
		this.owner = owner;
	}
	@Override
	public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
	}
	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int type) {

		Log.i("info", "driving=="+type);
		if(owner.searchDialog!=null){
			owner.searchDialog.dismiss();
		}
		// Code 4 ends the handler without a toast, after any dialog has been dismissed.
		if (type == 4)
			return;
		// Only the first route of the first plan is drawn; the old overlay is removed before the
		// new one is added, so one route layer stays on the map.
		if( (type == 0) && (result!=null) ){
			owner.lastRouteType = 0;
			RouteOverlay ro = new RouteOverlay((Activity) MapHelper.appContext, owner.mapView);
			ro.setData(result.getPlan(0).getRoute(0));
			// 移除上一次的路线图层
			if(owner.routeOverlay!=null){
				owner.mapView.getOverlays().remove(owner.routeOverlay);
				owner.mapView.refresh();
			}	
			owner.routeOverlay = ro;
			owner.mapView.getOverlays().add(owner.routeOverlay);
			owner.mapView.refresh();
			// Zooms to the route's span in millionths of a degree, then centers on the start
			// point.
			owner.mapView.getController().zoomToSpan(ro.getLatSpanE6(), ro.getLonSpanE6());
			owner.mapView.getController().animateTo(result.getStart().pt);
			// Keeping the route and setting routeStatus to -1 marks a driving or walking route as
			// current.
			owner.route = result.getPlan(0).getRoute(0);
			owner.routeStatus = -1;
		}else{
			Toast.makeText(MapHelper.appContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
	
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
	public void onGetTransitRouteResult(MKTransitRouteResult result, int type) {
		Log.i("info", "transit=="+type);
		if(owner.searchDialog!=null){
			owner.searchDialog.dismiss();
		}
		if (type == 4)
			return;
		// Transit draws the whole first plan and stores it in transitOverlay with routeStatus 0;
		// route keeps whatever earlier value it had.
		if( (type == 0) && (result!=null) ){	
			owner.lastRouteType = 1;
			TransitOverlay ro = new TransitOverlay((Activity) MapHelper.appContext, owner.mapView);
			ro.setData(result.getPlan(0));
			// 移除上一次的路线图层
			if(owner.routeOverlay!=null){
				owner.mapView.getOverlays().remove(owner.routeOverlay);
				owner.mapView.refresh();
			}	
			owner.routeOverlay = ro;
			owner.mapView.getOverlays().add(owner.routeOverlay);
			owner.mapView.refresh();
			owner.mapView.getController().zoomToSpan(ro.getLatSpanE6(), ro.getLonSpanE6());
			owner.mapView.getController().animateTo(result.getStart().pt);
			owner.transitOverlay = ro;
			owner.routeStatus = 0;
		}else{
			Toast.makeText(MapHelper.appContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int type) {
		if(owner.searchDialog!=null){
			owner.searchDialog.dismiss();
		}
		// As in the other handlers, code 4 shows no toast; here it only logs.
		if (type == 4){
			Log.i("info","===error");
		}else if ((type == 0) && (result!=null)) {	
			// lastRouteType 2 marks walking; the drawing steps match the driving handler.
			owner.lastRouteType = 2;			
			RouteOverlay ro = new RouteOverlay((Activity) MapHelper.appContext, owner.mapView);
			ro.setData(result.getPlan(0).getRoute(0));
			if(owner.routeOverlay!=null){
				owner.mapView.getOverlays().remove(owner.routeOverlay);
				owner.mapView.refresh();
			}				
			owner.routeOverlay = ro;
			owner.mapView.getOverlays().add(owner.routeOverlay);
			owner.mapView.refresh();
			owner.mapView.getController().zoomToSpan(ro.getLatSpanE6(), ro.getLonSpanE6());
			owner.mapView.getController().animateTo(result.getStart().pt);
			owner.route = result.getPlan(0).getRoute(0);
			owner.routeStatus = -1;
			if(owner.searchDialog!=null){
				owner.searchDialog.dismiss();
			}
		}else{
			Log.i("info","aaaaaaaaa===error");
			Toast.makeText(MapHelper.appContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
	}
}
