/*
 * Map screen that shows merchants as markers in pages of fifteen, or shows a single merchant when
 * opened in detail mode. onCreate runs findViews, bindListeners and initData in that order,
 * because initData reads the views. Category buttons and paging buttons in onClick set the filter
 * fields and page counters and then call loadMerchants, which starts a MerchantListTask behind a
 * progress dialog. refreshPage then draws the current slice of merchantItems. A CategoryReceiver
 * is registered in initData and unregistered in onDestroy, and work from other threads can reach
 * the screen through postUpdate and the LocationHandler.
 */
package com.draneza.boceasypay.merchant.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.map.BubbleMapView;
import com.draneza.boceasypay.map.MapBaseActivity;
import com.draneza.boceasypay.map.MerchantPanel;
import com.draneza.boceasypay.merchant.image.UiUtils;
import com.draneza.boceasypay.core.AppBean;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.parser.XmlResponseParser;
import com.draneza.boceasypay.saf.http.HttpRequester;
import com.draneza.boceasypay.saf.util.ActivityUtils;
import com.draneza.boceasypay.saf.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class MerchantLocation extends MapBaseActivity implements View.OnClickListener {
	ArrayList<MerchantPanel> merchantItems;
	
	
	/**
	 * Assigned at the end of onCreate, once views, listeners and data are set up.
	 */
	public static MerchantLocation instance;

	private static final String noDataMsg = "没有该类商户，您可以试试选择其他类型。";
	private static final String loadFailMsg = "加载商户失败，请稍后再试。";
	private static final String locateFailMsg = "定位失败，请检查您的定位设置情况。";
	private static final String locateRetryMsg = "定位失败，请稍后再试。";
	private static final String cityInfoFailMsg = "获取城市信息失败，请稍后再试。";

	private Button backButton;
	private Button settingButton;
	
	LinearLayout pagingLayout;
	
	private TextView titleView;
	
	private Button radioCommon, radioMerType;
	Button radioHotType;
	RadioButton radioAllHot, radioWineShop, radioDeliciousFood, radioFashionShopping;
	RadioButton radioHaveFun, radioLifeService, radioCarService;
	Button overRadioHotType;
	private HorizontalScrollView chooseTypeLayout;
	private ImageButton leftButton, rightButton;
	ImageButton myLocationButton;
	private LinearLayout translateLayout;

	private TextView fromView;
	private TextView toView;

	SharedPreferences gpsPrefs;
	private RelativeLayout chooseLayout;
	private FrameLayout includeLayout;

	/**
	 * Runs the LocationRunnable objects that postUpdate queues.
	 */
	private Handler handler = new LocationHandler(this);

	ProgressDialog progressDialog;

	private Double lat;
	private Double lon;
	String merchantAddr;
	String merchantName;
	String average;
	String priContent;
	String merType;
	String scale;
	String longitude;
	String latitude;
	String merchantId;
	// The category label and the entry point that the last category broadcast carried
	String categoryLabel;
	String categoryWhich;
	String superMapOrgNm;
	private Bundle detailExtras;

	/**
	 * Both are set in initData: the first comes from the application's default cache and the
	 * second is a fresh parser.
	 */
	HttpRequester mapService = null;
	XmlResponseParser merchantService = null;

	Context context = this;
	private int typeHeight;
	/**
	 * pageNo is the 1-based page of fifteen markers. pageGroup counts three-page groups, so group
	 * 1 covers pages 1 to 3, which is entries 0 to 44.
	 */
	int pageNo = 1;
	int pageGroup = 1;

	String defaultCity, defaultCityCode;
	String which;
	
	private String detailFlag;
	private AppBean appBean;

	/**
	 * These filter values are passed to every loadMerchants call. An empty merTypeCode is what the
	 * "all types" button sets.
	 */
	String keyword = "";
	String merTypeCode = "";
	String cityCode = "";
	String districtCode = "";

	private BroadcastReceiver gpsReceiver = new CategoryReceiver(this);
	private MerchantListTask locationTask;

	/**
	 * Shows a single-button alert; the null negative name means no cancel button is added.
	 */
	final void showAlert(String text, String buttonName) {
		showAlert(text, buttonName, null);
	}
	
	private void showAlert(String text, String buttonOKName, String buttonNoName) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("温馨提示");
		// The positive listener is handed the message text along with the activity.
		alert.setMessage(text).setPositiveButton(buttonOKName, new SwitchDialogListener(this, text));
		// A negative button is added only when a label for it is given.
		if(null != buttonNoName) {
			alert.setNegativeButton(buttonNoName,new NoOpClickListener(this));
		}
		alert.create().show();
	}

	/**
	 * Chooses sort code "03" for the "near" entry point and "02" otherwise. It hides the paging
	 * bar and cancels any running task so only one load is in flight. It then replaces any
	 * progress dialog still showing before it starts the new task with the sort code, type, city
	 * and district.
	 */
	final void loadMerchants(String keyWord, String merType, String cityCode , String districtCode) {
		String merSortCode = "near".equals(which)? "03" : "02";
		pagingLayout.setVisibility(View.GONE);
		UiUtils.cancelTask(locationTask);
		locationTask = new MerchantListTask(this);
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = DialogHelper.showProgressDialog(context, 1, "请稍等", "数据加载中...");
		locationTask.execute(merSortCode, merType, cityCode, districtCode);
	}

	/**
	 * Does nothing when cityName is empty. An empty old city is treated as the default city name.
	 * If the names differ, the user is asked to switch; if they match, the saved coordinates are
	 * loaded instead.
	 */
	final void checkCityChange(String oldCity, String cityName) {
		if(!TextUtils.isEmpty(cityName)) {
			if(TextUtils.isEmpty(oldCity)) {
				oldCity = ApiEndpoints.DEFAULT_CITY_NAME;
			}
			if(!oldCity.equals(cityName)){
				showAlert("定位到您所在城市为" + cityName + ",是否切换?", "切换", "取消");
			}else {
				loadSavedLocation();
			}
		}
	}

	// shows the current page of 15 merchants on the map
	final void refreshPage() {
		// The left arrow is hidden on the first page. Moving past page 1 re-enables it in the
		// btnRight case.
		if(pageNo == 1) {
			leftButton.setVisibility(View.INVISIBLE);
		}
		// For pageNo 2 the slice is from 15 to 30. With 20 items, to is clipped to 20 and the
		// right arrow is hidden, so entries 16 to 20 are shown.
		int from = (pageNo - 1) * 15;
		int to = pageNo * 15;
		if(to > merchantItems.size()) {
			to = merchantItems.size();
			rightButton.setVisibility(View.INVISIBLE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
		}
		// This stops the method when the slice is empty, for example with no items or a page
		// number past the end of the list.
		if(from >= to || to > merchantItems.size()){
			return;
		}
		List<MerchantPanel> list = merchantItems.subList(from, to);
		// The start number is shown 1-based, so slice index 15 is displayed as 16.
		fromView.setText((++from) + "");
		toView.setText(to + "");
		// Old markers are cleared first so that only the current page's markers stay on the map.
		mapView.getOverlays().clear();
		locationClient.showMarkers(mapView, list);
		MerchantPanel item = list.get(0);
	}

	private void startLocating() {
		AddressThread addressThread = new AddressThread(MerchantLocation.this);
		addressThread.start();
	}

	/**
	 * Queues a LocationRunnable on this screen's handler instead of running it directly.
	 */
	final void postUpdate() {
		handler.post(new LocationRunnable(this));
	}

	/**
	 * Reads the coordinates saved in gpsPrefs, with "0" when a key is missing, and copies them
	 * into ApiEndpoints' static latitude and longitude. gpsPrefs must already be set; it is
	 * assigned when the my-location button is tapped.
	 */
	final void loadSavedLocation() {
		String latitude, longitude;
		latitude = gpsPrefs.getString("latitude", "0");
		longitude = gpsPrefs.getString("longitude", "0");
		ApiEndpoints.latitude = latitude;
		ApiEndpoints.longitude = longitude;
		// Clears the success flag, and commit writes it before returning.
		gpsPrefs.edit().putBoolean("isSuccess", false).commit();
		// Double.parseDouble throws NumberFormatException if a saved value is not numeric.
		double lat = Double.parseDouble(latitude);
		double lon = Double.parseDouble(longitude);

	}

	@Override
	public void findViews() {
		chooseLayout = (RelativeLayout) findViewById(R.id.choose);
		myLocationButton = (ImageButton) findViewById(R.id.ivMyLocation);
		mapView = (BubbleMapView) findViewById(R.id.mapMerchantLocation);
		translateLayout = (LinearLayout) findViewById(R.id.translateLayout);
		pagingLayout = (LinearLayout) findViewById(R.id.pagingLayout);
		includeLayout = (FrameLayout) findViewById(R.id.include);
		includeLayout.setVisibility(View.GONE);
		radioCommon = (Button) findViewById(R.id.radioCommon);		
		radioHotType = (Button) findViewById(R.id.radioHotType);
		radioMerType = (Button) findViewById(R.id.radioMerType);
		overRadioHotType = (Button) findViewById(R.id.overRadioHotType);
		chooseTypeLayout = (HorizontalScrollView) findViewById(R.id.chooseTypeLayout);
		radioAllHot = (RadioButton) findViewById(R.id.radioAllHot);
		radioWineShop = (RadioButton) findViewById(R.id.radioWineShop);
		radioDeliciousFood = (RadioButton) findViewById(R.id.radioDeliciousFood);
		radioFashionShopping = (RadioButton) findViewById(R.id.radioFashionShopping);
		radioHaveFun = (RadioButton) findViewById(R.id.radioHaveFun);
		radioLifeService = (RadioButton) findViewById(R.id.radioLifeService);
		radioCarService = (RadioButton) findViewById(R.id.radioCarService); 
		leftButton = (ImageButton) findViewById(R.id.btnLeft);
		rightButton = (ImageButton) findViewById(R.id.btnRight);
		fromView = (TextView) findViewById(R.id.tvFrom);
		toView = (TextView) findViewById(R.id.tvTo);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("商户位置");
		backButton = (Button) findViewById(R.id.btnBack);
		settingButton = (Button) findViewById(R.id.btnSetting);
	}

	@Override
	public void bindListeners() {
		radioCommon.setOnClickListener(this);
		radioHotType.setOnClickListener(this);
		radioMerType.setOnClickListener(this);
		overRadioHotType.setOnClickListener(this);
		myLocationButton.setOnClickListener(this);
		
		radioCarService.setOnClickListener(this);
		radioHaveFun.setOnClickListener(this);
		radioLifeService.setOnClickListener(this);
		radioFashionShopping.setOnClickListener(this);
		radioDeliciousFood.setOnClickListener(this);
		radioWineShop.setOnClickListener(this);
		radioAllHot.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The receiver gets only broadcasts carrying this exact action string.
		registerReceiver(gpsReceiver, new IntentFilter("com.forms.motionlife.merchants2.activity.MerchantLocation"));
		defaultCity = ApiEndpoints.DEFAULT_CITY_NAME;
		defaultCityCode = ApiEndpoints.DEFAULT_CITY_CODE;
		appBean = (AppBean) getApplication();
		mapService = appBean.getDefaultCache();
		merchantService = new XmlResponseParser();
		Intent intent1 = getIntent();
		// which is "hot" when the extra is absent, else the entry point passed in.
		which = intent1.getStringExtra("which") == null ? "hot" : intent1.getStringExtra("which");
		// In "near" mode the first button is relabelled for sorting by distance.
		if("near".equals(which)) {
			radioCommon.setText("按距离排序");
			defaultCityCode = ApiEndpoints.DEFAULT_CITY_CODE;
		}
		
		detailFlag = intent1.getStringExtra("detail");
		// Detail mode hides the filters, paging and settings and draws the single merchant passed
		// in the extras.
		if(!TextUtils.isEmpty(detailFlag) && "detail".equals(detailFlag)){
			includeLayout.setVisibility(View.VISIBLE);
			settingButton.setVisibility(View.GONE);
			chooseLayout.setVisibility(View.GONE);
			pagingLayout.setVisibility(View.GONE);
			detailExtras = intent1.getExtras();
			if (detailExtras != null) {
				// Bundle.getDouble returns 0.0 for a missing key, so a missing coordinate places
				// the marker at 0.
				lat = detailExtras.getDouble("lat");
				lon = detailExtras.getDouble("lon");
				merchantName = detailExtras.getString("name");
				merchantAddr = detailExtras.getString("addr");
				priContent = detailExtras.getString("priContent");
				average = detailExtras.getString("average");
				merType = detailExtras.getString("merType");
				// GeoPoint takes microdegrees, so 39.915 degrees becomes 39915000.
				GeoPoint gp1 = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
				View view = View.inflate(this, R.layout.pop_choose_traffic_new, null);
				MerchantPanel mi = new MerchantPanel(context);
				mi.setMapActivity(locationClient);
				mi.setPoint(gp1);
				mi.setView(view);
				mi.setIcon(getResources().getDrawable(R.drawable.da_marker_red));
				mi.showMerchant(mapView, average, merchantName, merchantAddr, priContent, defaultCity, merType, scale, "0");

				// The single marker goes through the same showMarkers path that refreshPage uses
				// for a page of markers.
				ArrayList<MerchantPanel> overList = new ArrayList<MerchantPanel>();
				overList.add(mi);
				locationClient.showMarkers(mapView, overList);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		// The type strip has just been made visible and has not been laid out yet, so it is
		// measured explicitly. Its height is kept in typeHeight, which the slide-out calls reuse.
		case R.id.radioHotType:
			chooseTypeLayout.setVisibility(View.VISIBLE);
			overRadioHotType.setVisibility(View.VISIBLE);
			UiUtils.measureView(chooseTypeLayout);
			typeHeight = chooseTypeLayout.getMeasuredHeight();
			UiUtils.slideView(translateLayout, typeHeight);
			break;
		// Each category button slides the strip back with its label and hides the overlay button.
		// It then resets to the first page and group, sets the type code ("" for all, "00" to "05"
		// for the others) and reloads.
		case R.id.radioAllHot:
			UiUtils.slideOutAndSetText(translateLayout, "全部类型", typeHeight, radioHotType, chooseTypeLayout);
			overRadioHotType.setText("全部类型");
			overRadioHotType.setVisibility(View.INVISIBLE);
			pageGroup = 1;	pageNo = 1;
			merTypeCode = "";	
			loadMerchants(keyword,merTypeCode,cityCode,districtCode);
			break;
		case R.id.radioWineShop:
			UiUtils.slideOutAndSetText(translateLayout, "酒店会所", typeHeight, radioHotType, chooseTypeLayout);
			overRadioHotType.setText("酒店会所");
			overRadioHotType.setVisibility(View.INVISIBLE);
			pageGroup = 1;	pageNo = 1;
			merTypeCode = "00";	
			loadMerchants(keyword,merTypeCode,cityCode,districtCode);
			break;
		case R.id.radioDeliciousFood:
			UiUtils.slideOutAndSetText(translateLayout, "饕餮美食", typeHeight, radioHotType, chooseTypeLayout);
			overRadioHotType.setText("饕餮美食");
			overRadioHotType.setVisibility(View.INVISIBLE);
			pageGroup = 1;	pageNo = 1;
			merTypeCode = "01";	
			loadMerchants(keyword,merTypeCode,cityCode,districtCode);
			break;
		case R.id.radioFashionShopping:
			UiUtils.slideOutAndSetText(translateLayout, "时尚购物", typeHeight, radioHotType, chooseTypeLayout);
			overRadioHotType.setText("时尚购物");
			overRadioHotType.setVisibility(View.INVISIBLE);
			pageGroup = 1;	pageNo = 1;
			merTypeCode = "02";	
			loadMerchants(keyword,merTypeCode,cityCode,districtCode);
			break;
		case R.id.radioHaveFun:
			UiUtils.slideOutAndSetText(translateLayout, "休闲娱乐", typeHeight, radioHotType, chooseTypeLayout);
			overRadioHotType.setText("休闲娱乐");
			overRadioHotType.setVisibility(View.INVISIBLE);
			pageGroup = 1;	pageNo = 1;
			merTypeCode = "03";	
			loadMerchants(keyword,merTypeCode,cityCode,districtCode);
			break;
		case R.id.radioLifeService:
			UiUtils.slideOutAndSetText(translateLayout, "生活服务", typeHeight, radioHotType, chooseTypeLayout);
			overRadioHotType.setText("生活服务");
			overRadioHotType.setVisibility(View.INVISIBLE);
			pageGroup = 1;	pageNo = 1;
			merTypeCode = "04";	
			loadMerchants(keyword,merTypeCode,cityCode,districtCode);
			break;
		case R.id.radioCarService:
			UiUtils.slideOutAndSetText(translateLayout, "汽车服务", typeHeight, radioHotType, chooseTypeLayout);
			overRadioHotType.setText("汽车服务");
			overRadioHotType.setVisibility(View.INVISIBLE);
			pageGroup = 1;	pageNo = 1;
			merTypeCode = "05";
			loadMerchants(keyword,merTypeCode,cityCode,districtCode);
			break;
		// Closes the strip without changing the filter or reloading.
		case R.id.overRadioHotType:
			UiUtils.slideOutAndSetText(translateLayout, null, typeHeight, null, chooseTypeLayout);
			overRadioHotType.setVisibility(View.INVISIBLE);
			break;
		case R.id.ivMyLocation:
			// The "MapGps" preferences are opened lazily with mode 0, which is private mode.
			if(gpsPrefs == null)
				gpsPrefs = getSharedPreferences("MapGps", 0);
			// Locating is tried only if network or GPS location is enabled; otherwise the user
			// gets the location-settings alert.
			if(ActivityUtils.isNetworkLocationEnabled(MerchantLocation.this) || UiUtils.isGpsEnabled(this)) {
				progressDialog = UiUtils.showProgressDialog(this,locationTask, "请稍等", "定位中，请稍候...");
				int iRet = locationClient.requestLocationWithDialog(this, mapView, overlayIcon,progressDialog);
				Log.i("info", "定位返回值===" + iRet);
			}else 
				showAlert(locateFailMsg, "确定");
			break;
		case R.id.btnLeft:
			// Going back always leaves a later page, so the right arrow is shown again.
			rightButton.setVisibility(View.VISIBLE);
			if(pageNo > 1) {
				--pageNo;
				if(pageNo == 1) {
					leftButton.setVisibility(View.INVISIBLE);
				}
				refreshPage();
			}
			break;
		case R.id.btnRight:
			// Example: from page 3 in group 1, pageNo becomes 4, which is more than 3, so
			// pageGroup becomes 2 and a new load starts. Otherwise the cached items are paged
			// locally.
			++pageNo;
			// each request covers three pages; load the next group when it is used up
			if(pageNo > pageGroup * 3) {
				++pageGroup;
				loadMerchants(keyword,merTypeCode,cityCode,districtCode);
			} else {
				leftButton.setVisibility(View.VISIBLE);
				leftButton.setEnabled(true);
				refreshPage();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_location_map);
		findViews();
		bindListeners();
		initData();
		instance = this;
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that initData registered, pairing the two calls.
		super.onDestroy();
		unregisterReceiver(gpsReceiver);
	}

	@Override
	protected void onPause() {
		// Dismisses any progress dialog so it does not stay up once the screen is no longer in the
		// foreground.
		super.onPause();
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
