/*
 * Drives the Baidu map SDK for one screen: it starts the map manager, runs device location through
 * a LocationClient, starts route and reverse-geocode searches through MKSearch, and draws merchant
 * markers. The search methods first assign and configure mapView. They then bind a new MKSearch to
 * a listener that gets this helper and, when results arrive, updates fields such as routeOverlay,
 * routeStatus and currentCity. appContext, callback and initialized are static, so they are shared
 * with the listeners and overwritten by each new instance.
 */
package com.draneza.boceasypay.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.draneza.boceasypay.R;

import java.util.ArrayList;
import java.util.List;

public class MapHelper {
	
	public static final String API_KEY = "YOUR_BAIDU_MAP_KEY";
	public BMapManager mapManager = null;
	public int listenerMode;
	LocationData locationData = null;
	boolean isRequest = false;
	boolean autoZoom = true;
	boolean networkError = false;
	// 每次定位到自己后置为false
	boolean searchDone = false;
	
	/**
	 * Set true by initMapManager on a successful init and cleared by GeneralErrorListener;
	 * isInitialized returns it.
	 */
	static boolean initialized = false;
	static LocationInfoCallback callback = null;
	
	//判断当前是否为单次请求定位模式
	boolean singleLocation = false;
	private LocationReceiver locationListener = new LocationReceiver(this);
	// 未定位时先定位再进行路径搜索
	boolean reverseMode = false;
	
	LocationOverlay myLocationOverlay = null;
	PopupOverlay pop = null;// 弹出泡泡图层，点击图标使用 
	View contentView = null;//点击覆盖物是泡泡上的显示布局
	View popupView;
	static Context appContext;
	BubbleMapView mapView = null;
	MapController mapController = null;
	MKSearch searchService = null;
	String currentCity = null;
	private String lastAddress = null;
	/**
	 * Shared marker image: set by setMarkerIcon or setDefaultMarker, otherwise filled from the
	 * first merchant panel or, in GeocodeSearchListener, from the red marker resource.
	 */
	Drawable markerDrawable = null;
	boolean showMarkers = true;
	private MerchantOverlay markerOverlay = null;
	
	
	private ArrayList<OverlayItem> overlayItems = null;
	MapView.LayoutParams layoutParams = null;
	private OverlayItem selectedItem = null;
	
	GeoPoint endPoint;
	Button startButton = null;
	Button endButton = null;
	GeoPoint startPoint;
	int searchType;
	String transitCity;
	private String startName;
	/**
	 * Stays -2 until a route is drawn; RouteSearchListener sets -1 after a driving or walking
	 * route, kept in route, and 0 after a transit route, kept in transitOverlay.
	 */
	int routeStatus = -2;
	MKRoute route = null;
	TransitOverlay transitOverlay = null;
	int lastRouteType = -1;
	private TextView infoText = null;
	private View infoView = null;
	public GeoPoint originPoint = null;
	public GeoPoint destinationPoint = null;
	ProgressDialog searchDialog = null;
	ProgressDialog locationDialog = null;
	public Overlay routeOverlay = null;
	List<MerchantPanel> items;
	
	LocationClient locationClient;
	double startLatitude;
	double startLongitude;
	LayoutInflater inflater;
	
	public int pendingState;
	

	/**
	 * The cast throws ClassCastException unless the context implements LocationInfoCallback; the
	 * map manager is initialized before the constructor returns.
	 */
	public MapHelper(Context context,LocationClient client) {
		appContext = context;
		locationClient = client;
		inflater = LayoutInflater.from(context);
		callback = (LocationInfoCallback) appContext;
		initMapManager();
	}
	
	/**
	 * Hides any open bubble, then starts one search by type: 0 driving, 1 transit within city, 2
	 * walking; any other type starts nothing and returns -1. The end node carries the point and
	 * startName, which routeWithNames sets to the destination name when it defers a search.
	 */
	private int doRouteSearch(int type,GeoPoint start,GeoPoint end,String city){
		int rs = -1;
		if(pop!=null){
			pop.hidePop();
		}
		MKPlanNode startNode = new MKPlanNode();
		startNode.pt = start;
		MKPlanNode endNode = new MKPlanNode();
		endNode.name = startName;
		endNode.pt = end;
		if(type==0)
			rs = searchService.drivingSearch(null, startNode, null, endNode);
		else if(type==1)
			rs = searchService.transitSearch(city, startNode, endNode);
		else if(type==2)
			rs = searchService.walkingSearch(null, startNode, null, endNode);			
		return rs;
	}
	
	/**
	 * Same dispatch as doRouteSearch, but both nodes carry only names and no points; city is used
	 * only by the transit search.
	 */
	private int doRouteSearchByName(int type,String start,String end,String city){
		int rs = -1;
		if(pop!=null){
			pop.hidePop();
		}
		MKPlanNode startNode = new MKPlanNode();
		startNode.name = start;
		MKPlanNode endNode = new MKPlanNode();
		endNode.name = end;
		if(type==0)
			rs = searchService.drivingSearch(null, startNode, null, endNode);
		else if(type==1)
			rs = searchService.transitSearch(city, startNode, endNode);
		else if(type==2)
			rs = searchService.walkingSearch(null, startNode, null, endNode);			
		return rs;
	}
	
	private void startLocation(Context context){	
		//开启定位图层
		locationData = new LocationData();
		// 定位初始化
		if(listenerMode==0){
			// Each call registers the helper's own listener once on the client; a non-zero
			// listenerMode uses the context instead and then resets to 0.
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.registerLocationListener(locationListener);
		}else{
			locationClient.unRegisterLocationListener((BDLocationListener)context);
			locationClient.registerLocationListener((BDLocationListener)context);
			listenerMode = 0;
		}
		// Asks for GPS, bd09ll latitude/longitude coordinates, a 500 ms repeat interval and full
		// address data, then starts the client; callers make the actual request afterwards.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(500);
		option.setAddrType("all");
		option.disableCache(false);
		locationClient.setLocOption(option);
		locationClient.start();
		// Removing the previous overlay first keeps a single location layer when this runs again.
		if(myLocationOverlay!=null){
			mapView.getOverlays().remove(myLocationOverlay);
		}
		myLocationOverlay = new LocationOverlay(mapView);
		myLocationOverlay.setData(locationData);
		mapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mapView.refresh();
	}

	
	private void showTransitResult(MKTransitRouteResult res, int error){
		Log.i("info", res.getNumPlan()+"error=="+error);
    	if( (error == 0) && (res!=null) ){
    		int count = res.getNumPlan();
    		for(int i=0;i<count;i++){
    			TransitOverlay overlay = new TransitOverlay((Activity) appContext,mapView);
    			overlay.setData(res.getPlan(i));
    			mapView.getOverlays().add(overlay);
    		}
    		mapView.refresh();
    		mapView.getController().animateTo(res.getStart().pt);
    	}else{
    		Toast.makeText(appContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
    	}
	}
	
	private void configureMap(BubbleMapView mapView){
		mapController = mapView.getController();
		mapView.getController().setZoom(14);
		mapView.getController().enableClick(true);
		mapView.setBuiltInZoomControls(true);
	}
	
	/**
	 * Adds one item per panel at its point. The first panel's icon becomes markerDrawable if none
	 * is set, and that drawable is used for every item. items must not be empty, because the map
	 * centers on the first panel. All overlays are cleared before the merchant layer is added, and
	 * pop becomes a bubble that only logs clicks.
	 */
	private void showMerchantMarkers(){		
		markerOverlay = new MerchantOverlay(this,appContext.getResources().getDrawable(R.drawable.da_marker_red),mapView);
		int length = items.size();
		Log.i("info", "===length=="+length);
		for(int i=0;i<length;i++){
			OverlayItem item = new OverlayItem(items.get(i).getPoint(),"","");
			if(markerDrawable==null){
				markerDrawable = items.get(i).getIcon();
			}
			item.setMarker(markerDrawable);
			markerOverlay.addItem(item);
		}
		Log.i("info", "==mOverlay==="+markerOverlay.size());
		mapView.getController().setCenter(items.get(0).getPoint());
		mapView.getOverlays().clear();
		mapView.getOverlays().add(markerOverlay);
		mapView.refresh();
		LogPopupClickListener listener = new LogPopupClickListener(this);
		pop = new PopupOverlay(mapView,listener);
	}
	
	/**
	 * Because BubbleMapView.popup is static, each call replaces the bubble seen by every map view,
	 * not only mapView.
	 */
	private void setupPopup(){
		BubblePopupClickListener listener =  new BubblePopupClickListener(this);
		pop = new PopupOverlay(mapView,listener);
		//将泡泡赋给BubbleMapView
		BubbleMapView.popup = pop;
	}
	
	/**
	 * With a start point, it configures the view, binds RouteSearchListener and searches at once,
	 * returning the search call's return value. With a null start, it stores the type, end point
	 * and city, clears startName, sets reverseMode and requests a location instead, returning that
	 * request's code. A non-null dialog replaces searchDialog.
	 */
	public int routeWithPoints(int transitType,BubbleMapView view,GeoPoint start,GeoPoint end,String city,ProgressDialog dialog){
		int result = -1;	
		if(dialog!=null){
			searchDialog = dialog;
		}
		if(start!=null){
			mapView = view;
			configureMap(mapView);
			searchService = new MKSearch();
			searchService.init(mapManager, new RouteSearchListener(this));
			setupPopup();		
			result = doRouteSearch(transitType,start,end,city);			
		}else{
			reverseMode = true;
			searchType = transitType;
			endPoint = end;
			startName = null;
			transitCity = city;
			result = requestLocationWithDialog(appContext,view,locationClient,null);
		}	
		return result;
	}
	
	/**
	 * Like routeWithPoints but by name; a null start keeps the destination name in startName and
	 * clears endPoint, so the deferred search has only a name for its end and no point.
	 */
	public int routeWithNames(int transitType,BubbleMapView view,String start,String end,String city,ProgressDialog dialog){
		int result = -1;	
		if(dialog!=null){
			searchDialog = dialog;
		}
		//如果有起始地名,则直接进行路径搜索
		if(start!=null){
			mapView = view;
			configureMap(mapView);
			searchService = new MKSearch();
			searchService.init(mapManager, new RouteSearchListener(this));
			setupPopup();		
			result = doRouteSearchByName(transitType,start,end,city);			
		}else{
			reverseMode = true;
			searchType = transitType;
			startName = end;
			endPoint = null;
			transitCity = city;
			//先定位获取当前位置经纬度
			result = requestLocationWithDialog(appContext,view,locationClient,null);
		}	
		return result;
	}
	
	
	/**
	 * Sets singleLocation, then starts location before configuring the view, and returns the
	 * client's requestLocation code.
	 */
	public int requestLocation(Context context,BubbleMapView view,LocationClient client){
		singleLocation = true;
		mapView = view;
		locationClient = client;
		startLocation(context);
		configureMap(mapView);
		return locationClient.requestLocation();
	}
	
	/**
	 * Differs from requestLocation only in clearing singleLocation and in taking a dialog; a null
	 * dialog keeps the previous locationDialog.
	 */
	public int requestLocationWithDialog(Context context,BubbleMapView view,LocationClient client,ProgressDialog dialog){
		if(dialog!=null){
			locationDialog = dialog;
		}
		singleLocation = false;
		mapView = view;
		locationClient = client;
		startLocation(context);
		configureMap(mapView);
		return locationClient.requestLocation();
	}
	
	/**
	 * Each call makes a fresh MKSearch whose results go to GeocodeSearchListener;
	 * myLocationOverlay is created but not added to the map, which lets setMarkerIcon run
	 * afterwards.
	 */
	public int reverseGeocode(BubbleMapView view,GeoPoint point){
		mapView = view;
		configureMap(mapView);	
		if(myLocationOverlay==null){
			myLocationOverlay = new LocationOverlay(mapView);
		}
		searchService = new MKSearch();
		searchService.init(mapManager, new GeocodeSearchListener(this));
		return searchService.reverseGeocode(point);
	}
	
	public int reverseGeocodeCoords(BubbleMapView view,String searchCity,String longitude){
		mapView = view;
		configureMap(mapView);	
		if(myLocationOverlay==null){
			myLocationOverlay = new LocationOverlay(mapView);
		}
		searchService = new MKSearch();
		searchService.init(mapManager, new GeocodeSearchListener(this));
		Log.i("info", searchCity+"searchCity==="+longitude);
		// searchCity is read as the latitude and longitude as the longitude, each scaled to
		// millionths and truncated: "31.23" parses as the float 31.229999..., giving 31229999.
		// Non-numeric text throws NumberFormatException.
		GeoPoint point = new GeoPoint((int)(Float.valueOf(searchCity)*1e6),(int)(Float.valueOf(longitude)*1e6));
		return searchService.reverseGeocode(point);
	}
	
	/**
	 * On a false init, only a toast is shown and initialized keeps its value;
	 * GeneralErrorListener, passed here, receives the manager's network and permission errors.
	 */
	public void initMapManager(){		
		mapManager = new BMapManager(appContext);
		if (!mapManager.init(API_KEY, new GeneralErrorListener())){
			Toast.makeText(appContext, "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}else{
		//当BMapManager完成了初始化之后,标识改为 true.
			initialized = true;
		}
	}
	
	/**
	 * Needs myLocationOverlay and mapView already set, as after startLocation or reverseGeocode;
	 * the icon also becomes the default for later markers.
	 */
	public void setMarkerIcon(Drawable icon){
		markerDrawable = icon;
		myLocationOverlay.setMarker(icon);
		mapView.refresh();
	}
	
	public void stopLocation(LocationClient client){
		if (mapManager!=null){
			if (client!=null){
				client.stop();
			}
		}
	}
	
	public void showMarkers(BubbleMapView view,List<MerchantPanel> panels){
		items = panels;
		mapView = view;
		configureMap(mapView);
		showMerchantMarkers();
	}
	
	public void setShowMarkers(boolean show){
		showMarkers = show;
	}
	
	/**
	 * With mapManager null, pause and resume do nothing until resumeLocation or initMapManager
	 * makes a new manager.
	 */
	public void destroy(){
		if(mapManager!=null){
			mapManager.destroy();
			mapManager = null;
		}
	}
	
	public void setDefaultMarker(Drawable marker){
		markerDrawable = marker;
	}
	
	public void resumeLocation(LocationClient client){
		if(mapManager==null){
			initMapManager();
		}
		mapManager.start();
		client.start();
	}
	
	public  void pause(){
		if(mapManager!=null){
			mapManager.stop();
		}
	}
	
	public  void resume(){
		if(mapManager!=null){
			mapManager.start();
		}
	}
	
	public boolean isInitialized(){
		return initialized;
	}
	
	public boolean isShowingMarkers(){
		return showMarkers;
	}
	
	public String getCurrentCity(){
		return currentCity;
	}
	
}
