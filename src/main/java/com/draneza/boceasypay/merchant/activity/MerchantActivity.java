/*
 * Shows a list of merchants, first from the local cache and then from a background load, and lets
 * the user narrow it by sort order, category, merchant type and distance through slide-down filter
 * panels. onCreate builds the views, attaches listeners and then runs initData, which picks one of
 * two start modes from the "which" extra. In "near" mode a location fix is requested first, and
 * onLocated or onLocateFailed then calls requestMerchants. The other mode requests straight away.
 * Each filter, location or paging change goes through requestMerchants, which cancels the running
 * MerchantListLoadTask before starting a new one.
 */
package com.draneza.boceasypay.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.merchant.adapter.MerchantListAdapter;
import com.draneza.boceasypay.merchant.cache.MerchantCache;
import com.draneza.boceasypay.merchant.image.ImageLoader;
import com.draneza.boceasypay.merchant.image.LocateResultListener;
import com.draneza.boceasypay.merchant.image.StringList;
import com.draneza.boceasypay.merchant.image.UiUtils;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.parser.XmlResponseParser;
import com.draneza.boceasypay.saf.http.HttpRequester;
import com.draneza.boceasypay.saf.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MerchantActivity extends BaseActivity implements
		LocateResultListener {
	/**
	 * Message codes sent to uiHandler to show and hide the loading strip.
	 */
	static final int MSG_LOADING = 33;
	static final int MSG_LOADED = 44;
	// System context
	Context context = this;
	// Filter section views
	LinearLayout loadingLayout;
	ProgressBar loadingBar;
	TextView loadingInfo;
	private RadioGroup typeRadioGroup;
	Button commonButton, hotTypeButton, merTypeButton;
	Button overCommonButton, overHotTypeButton, overMerTypeButton;
	HorizontalScrollView sortLayout, distanceLayout, typeLayout,
			merchTypeLayout;
	private RadioButton nameSortButton, distanceSortButton, hotSortButton;
	private RadioButton allHotButton, wineShopButton, deliciousFoodButton,
			fashionShoppingButton, haveFunButton, lifeServiceButton,
			carServiceButton;
	private RadioButton priMerButton, accMerButton, divMerButton, allMerButton;
	private RadioButton fiveHundredMetersButton, oneThousandButton, twoThousandButton,
			fiveThousandButton, allCityButton;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * The fields below hold the visible filter and paging state that the load task and listeners
	 * read and change.
	 */
	boolean firstLoad = true;
	// ListView section
	ListView merchantList;
	LinearLayout translateLayout;
	boolean typeTabPending = true;
	boolean merchTypeTabPending = true;
	// Measured heights of the filter panels
	int typeLayoutHeight, sortLayoutHeight, merchTypeLayoutHeight,
			distanceLayoutHeight;
	/**
	 * Set to "0" to "3" by showSortPanel, showDistancePanel, showTypePanel and showMerchTypePanel,
	 * so it records the last panel opened.
	 */
	String selectedTab = "";
	// Http related objects
	HttpRequester appSession;
	XmlResponseParser requestHelper;
	// Task loading the merchant list asynchronously
	private MerchantListLoadTask loadTask;
	// Local cache of merchant data
	MerchantCache merchantDb;
	// The adapter to bind loaded data into ListView
	MerchantListAdapter merchantAdapter;
	// ImageLoader
	ImageLoader imageLoader;
	StringList imagePreloader;
	String merchantLongitude, merchantLatitude, cityCode;
	/**
	 * When resetPage is true, requestMerchants keeps pageOffset, so the next load adds a page
	 * instead of starting again from the top.
	 */
	Boolean resetPage = false, lastLocationOk = true;
	// Page state related vars
	String entryPoint, sortType = "", hotType = "", distanceParam = "",
			radiusParam = "";
	List<Map<String, String>> merchantData = null;
	int pageNo = 1, pageOffset = 0;
	/**
	 * Cleared in onDestroy and by requestMerchants in "near" mode before a fix. While it is false,
	 * the location callbacks do nothing.
	 */
	private boolean active = true;
	// Call back handler
	Handler uiHandler = new MerchantHandler(this);
	/**
	 * The cast always succeeds because context is this activity, which implements
	 * LocateResultListener.
	 */
	LocateResultListener callbackListener = (LocateResultListener) context;
	LocationClient locationClient;
	/**
	 * Left null until initData sets it to false in "near" mode. requestMerchants unboxes it only
	 * in that mode, so that assignment has to come before any request.
	 */
	private Boolean locationReady;
	/**
	 * Static, so it is shared by every instance. onDestroy sets it to null rather than "".
	 */
	public static String currentType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: initData reads views found by initView and can start a request whose
		// results rely on the listeners set by initListener.
		super.onCreate(savedInstanceState);
		rootView = View.inflate(context, R.layout.merchant, null);
		setContentView(rootView);
		initView();
		initListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This is cleared before stopping the location client, so a late location callback does
		// not start a load on a destroyed screen.
		active = false;
		locationClient.stop();
		currentType = null;
		// merchantDb is replaced on each loadMerchants call, so only the most recent cache object
		// is closed here.
		if (merchantDb != null) {
			merchantDb.close();
			merchantDb = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void initView() {
		loadingLayout = (LinearLayout) findViewById(R.id.loaddingLayout);
		loadingBar = (ProgressBar) findViewById(R.id.pbLoadding);
		loadingInfo = (TextView) findViewById(R.id.tvLoaddingInfo);
		typeRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		translateLayout = (LinearLayout) findViewById(R.id.transLateLayout);
		sortLayout = (HorizontalScrollView) findViewById(R.id.chooseSortLayout);
		distanceLayout = (HorizontalScrollView) findViewById(R.id.chooseDistanceLayout);
		typeLayout = (HorizontalScrollView) findViewById(R.id.chooseTypeLayout);
		merchTypeLayout = (HorizontalScrollView) findViewById(R.id.chooseMerchTypeLayout);
		commonButton = (Button) findViewById(R.id.radioCommon);
		hotTypeButton = (Button) findViewById(R.id.radioHotType);
		merTypeButton = (Button) findViewById(R.id.radioMerType);
		overCommonButton = (Button) findViewById(R.id.overradioCommon);
		overHotTypeButton = (Button) findViewById(R.id.overradioHotType);
		overMerTypeButton = (Button) findViewById(R.id.overradioMerType);
		// Sort menu
		distanceSortButton = (RadioButton) findViewById(R.id.radioDistanceSort);
		nameSortButton = (RadioButton) findViewById(R.id.radioNameSort);
		hotSortButton = (RadioButton) findViewById(R.id.radioHotSort);
		// Type menu
		allHotButton = (RadioButton) findViewById(R.id.btnAllHot);
		wineShopButton = (RadioButton) findViewById(R.id.btnWineShop);
		deliciousFoodButton = (RadioButton) findViewById(R.id.btnDeliciousFood);
		fashionShoppingButton = (RadioButton) findViewById(R.id.btnFashionShopping);
		haveFunButton = (RadioButton) findViewById(R.id.btnHaveFun);
		lifeServiceButton = (RadioButton) findViewById(R.id.btnLifeService);
		carServiceButton = (RadioButton) findViewById(R.id.btnCarService);
		// Merchant type menu
		priMerButton = (RadioButton) findViewById(R.id.btnPriMer);
		accMerButton = (RadioButton) findViewById(R.id.btnAccMer);
		divMerButton = (RadioButton) findViewById(R.id.btnDivMer);
		allMerButton = (RadioButton) findViewById(R.id.btnAllMer);
		// Distance menu
		fiveHundredMetersButton = (RadioButton) findViewById(R.id.btnFiveHundredMeters);
		oneThousandButton = (RadioButton) findViewById(R.id.btnOneThousand);
		twoThousandButton = (RadioButton) findViewById(R.id.btnTwoThousand);
		fiveThousandButton = (RadioButton) findViewById(R.id.btnFiveThousand);
		allCityButton = (RadioButton) findViewById(R.id.btnAllCity);
		// Main list view
		merchantList = (ListView) findViewById(R.id.lvMerchantDetail);
	}

	@Override
	public void initData() {
		// The location client is created in both modes, because onDestroy calls stop on it without
		// a null check.
		locationClient = new LocationClient(getApplicationContext());
		// Measure loadingLayout's height
		UiUtils.measureView(loadingLayout);
		// loadingHeight is measured once here, before any content is loaded.
		loadingHeight = loadingLayout.getMeasuredHeight();
		appSession = appBean.getDefaultCache();
		requestHelper = new XmlResponseParser();
		imageLoader = new ImageLoader(this, 1, R.drawable.default_icon);
		imagePreloader = new StringList();
		merchantData = new ArrayList<Map<String, String>>();
		Intent intent = getIntent();
		hotType = intent.getStringExtra("hotType");
		// When the caller gives no category label, the default label is used. It matches the
		// button text of the all-types choice and is also passed to the cache query.
		String merchantHotType = (intent.getStringExtra("btnHotType") == null) ? "全部类型"
				: intent.getStringExtra("btnHotType");
		allCityButton.setChecked(true);
		hotSortButton.setChecked(true);
		allMerButton.setChecked(true);
		// The category button whose text equals the label is checked. This assumes every child of
		// typeRadioGroup is a RadioButton, or the cast fails.
		for (int i = 0; i < typeRadioGroup.getChildCount(); i++) {
			if (((RadioButton) typeRadioGroup.getChildAt(i)).getText()
					.toString().equals(merchantHotType)) {
				((RadioButton) typeRadioGroup.getChildAt(i)).setChecked(true);
			}
		}
		hotTypeButton.setText(merchantHotType);
		overHotTypeButton.setText(merchantHotType);
		entryPoint = (intent.getStringExtra("which") == null) ? "hot" : intent
				.getStringExtra("which");
		// Cached rows are shown at once, before the network load in either branch replaces them.
		loadMerchants(merchantHotType);
		if ("near".equals(entryPoint)) {
			currentType = "全部类型";
			hotTypeButton.setText(currentType);
			overCommonButton.setText("全城");
			allHotButton.setChecked(true);
			commonButton.setEnabled(false);
			// "Near" entry begins with the distance button greyed out and disabled. onLocated
			// re-enables it once a position is known.
			sortType = "03";
			commonButton.setTextColor(getResources().getColor(
					R.color.choose_gray));
			commonButton.setEnabled(false);
			Drawable drawable = getResources().getDrawable(
					R.drawable.bg_p1_03_toparrowgray);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			commonButton.setCompoundDrawables(null, null, null, drawable);
			// locationReady is set to false before the location request starts, so
			// requestMerchants never unboxes a null.
			locationReady = false;
			loadingInfo.setText("正在定位...");
			uiHandler.sendEmptyMessage(MSG_LOADING);
			commonButton.setText("全城");
			locationClient.registerLocationListener(new MerchantLocationListener(this));
			LocationClientOption option = new LocationClientOption();
			option.setCoorType("bd09ll");
			// With a scan span of 500 ms, the client keeps reporting positions. active stops later
			// reports from starting new loads once requestMerchants has cleared it.
			option.setScanSpan(500);
			option.setAddrType("all");
			option.disableCache(true);
			locationClient.setLocOption(option);
			locationClient.start();
			// The request id returned by the client is shown through MessageUtils, labelled with
			// the call that produced it.
			int requestid = locationClient.requestLocation();
			MessageUtils.show(MerchantActivity.this, 1, "mLocClient.requestLocation();", requestid+"");
		} else {
			overCommonButton.setText("按热度排序");
			currentType = merchantHotType;
			sortType = "02";
			distanceParam = "";
			radiusParam = "";
			// The non-"near" mode asks for the category from the intent, sorted by code "02", with
			// no distance or radius limit.
			requestMerchants(sortType, hotType, distanceParam, radiusParam);
		}
	}

	@Override
	public void initListener() {
		// Every filter button and panel option gets its own FilterClickListener. A view keeps only
		// its last click listener, so the second set of calls for the three top buttons replaces
		// the first.
		commonButton.setOnClickListener(new FilterClickListener(this));
		hotTypeButton.setOnClickListener(new FilterClickListener(this));
		merTypeButton.setOnClickListener(new FilterClickListener(this));
		overCommonButton.setOnClickListener(new FilterClickListener(this));
		overHotTypeButton.setOnClickListener(new FilterClickListener(this));
		overMerTypeButton.setOnClickListener(new FilterClickListener(this));
		distanceSortButton.setOnClickListener(new FilterClickListener(this));
		nameSortButton.setOnClickListener(new FilterClickListener(this));
		hotSortButton.setOnClickListener(new FilterClickListener(this));
		carServiceButton.setOnClickListener(new FilterClickListener(this));
		haveFunButton.setOnClickListener(new FilterClickListener(this));
		lifeServiceButton.setOnClickListener(new FilterClickListener(this));
		fashionShoppingButton.setOnClickListener(new FilterClickListener(this));
		deliciousFoodButton.setOnClickListener(new FilterClickListener(this));
		wineShopButton.setOnClickListener(new FilterClickListener(this));
		allHotButton.setOnClickListener(new FilterClickListener(this));
		priMerButton.setOnClickListener(new FilterClickListener(this));
		accMerButton.setOnClickListener(new FilterClickListener(this));
		divMerButton.setOnClickListener(new FilterClickListener(this));
		allMerButton.setOnClickListener(new FilterClickListener(this));
		fiveHundredMetersButton
				.setOnClickListener(new FilterClickListener(this));
		oneThousandButton.setOnClickListener(new FilterClickListener(this));
		twoThousandButton.setOnClickListener(new FilterClickListener(this));
		fiveThousandButton.setOnClickListener(new FilterClickListener(this));
		allCityButton.setOnClickListener(new FilterClickListener(this));
		commonButton.setOnClickListener(new FilterClickListener(this));
		hotTypeButton.setOnClickListener(new FilterClickListener(this));
		merTypeButton.setOnClickListener(new FilterClickListener(this));
		// Scrolling and row taps are handled by separate listener classes that share this
		// activity's state.
		merchantList.setOnScrollListener(new MerchantScrollListener(this));
		merchantList.setOnItemClickListener(new MerchantItemClickListener(this));
	}

	// Location failed: load without a radius
	@Override
	public void onLocateFailed() {
		if (active) {
			// requestMerchants sees locationReady false in "near" mode and clears active, so later
			// location reports are ignored after a failure.
			locationReady = false;
			UiUtils.showToast(MerchantActivity.this, 8, 1);
			radiusParam = "";
			// The empty radius means the list is not limited to an area around the user.
			requestMerchants(sortType, hotType, distanceParam, radiusParam);
		}
	}

	// Location succeeded: load merchants within 5 km
	@Override
	public void onLocated() {
		if (active) {
			loadingInfo.setText("定位成功");
			uiHandler.sendEmptyMessage(MSG_LOADED);
			locationReady = true;
			distanceParam = "";
			// hotType is cleared here, so the first load after a fix covers all categories,
			// whatever the intent asked for.
			hotType = "";
			commonButton.setText("5km");
			Drawable drawable = getResources().getDrawable(
					R.drawable.bg_p1_03_toparrow);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			commonButton.setCompoundDrawables(null, null, null, drawable);
			commonButton.setTextColor(getResources().getColor(R.color.normal));
			commonButton.setEnabled(true);
			overCommonButton.setText("5km");
			// The 5 km option is checked, so the distance panel matches radiusParam "5000"
			// (metres) and the "5km" labels.
			fiveThousandButton.setChecked(true);
			radiusParam = "5000";
			requestMerchants(sortType, hotType, distanceParam, radiusParam);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is used as a row index into merchantData. A result code of 0, which is also
		// the value of RESULT_CANCELED, carrying data updates that row's "average" in place, and
		// the adapter is then refreshed.
		if (resultCode == 0 && data != null) {
			String newAverage = data.getStringExtra("newAverage");
			// If requestCode is outside the list's range, get throws IndexOutOfBoundsException.
			merchantData.get(requestCode).put("average", newAverage);
			if (merchantAdapter != null) {
				merchantAdapter.notifyDataSetChanged();
			}
		}
	}

	void loadMerchants(String type) {
		// A new cache object is opened for each call and closed right after the query. If open
		// fails, merchantData keeps its earlier rows.
		merchantDb = new MerchantCache(this);
		if (merchantDb.open()) {
			merchantData.clear();
			// The query result replaces the list object, so the null check below guards against
			// the query returning null.
			merchantData = merchantDb.queryByType(type);
			merchantDb.close();
		}
		// Cached rows are shown only when the first row's cityId matches the default city code.
		// Otherwise the list waits for the network load.
		if (merchantData != null && merchantData.size() > 0
				&& ApiEndpoints.DEFAULT_CITY_CODE.equals(merchantData.get(0).get("cityId"))) {
			for (Map<String, String> data : merchantData) {
				// Each row's image URL is queued in imagePreloader, which the adapter receives
				// together with the image loader.
				imagePreloader.add(data.get("merchImgUrl"));
			}
			// Row keys are bound to view ids in order. The "more" key is bound to the footer
			// button, which routes its clicks through FilterClickListener.
			merchantAdapter = new MerchantListAdapter(this, merchantData,
					R.layout.merchant_item, R.layout.btn_more_item, new String[]{"merchImgUrl",
					"merchNm", "average", "cutContentBrief",
					"MerchantDistance", "merType"}, new int[]{
					R.id.ivMerchantIcon, R.id.tvMerchantName, R.id.ivGrade,
					R.id.tvPreferentialInfo, R.id.tvDistance, R.id.tvHui,
					R.id.tvJi, R.id.tvFen,}, new String[] { "more" },
					new int[] { R.id.BtnMore }, new FilterClickListener(this));
			merchantAdapter.setImageLoaders(imageLoader, imagePreloader);
			merchantList.setAdapter(merchantAdapter);
			merchantList.setSelection(0);
			merchantAdapter.notifyDataSetChanged();
		}
	}

	final void requestMerchants(String sortType, String hotType,
			String distanceParam, String radiusParam) {
		// cityCode is the default city code on every path, whether or not a location was found.
		cityCode = ApiEndpoints.DEFAULT_CITY_CODE;
		if ("near".equals(entryPoint)) {
			if (locationReady) {
				cityCode = ApiEndpoints.DEFAULT_CITY_CODE;
			} else {
				// In "near" mode a load made before location succeeds clears active, so later
				// onLocateFailed/onLocated callbacks do nothing. onLocateFailed itself reaches this
				// path, because it sets locationReady to false first.
				active = false;
			}
		}
		loadingInfo.setText("数据加载中");
		uiHandler.sendEmptyMessage(MSG_LOADING);
		// The previous load is cancelled first, so results from an older filter cannot arrive
		// after the new one.
		UiUtils.cancelTask(loadTask);
		loadTask = new MerchantListLoadTask(this);
		// Unless a further page is appended, reset the page offset
		if (!resetPage) {
			pageOffset = 0;
		}
		// The arguments are passed in a fixed order: sort code, category, distance filter, radius.
		loadTask.execute(sortType, hotType, distanceParam, radiusParam);
	}

	/**
	 * Set once in initData from the measured loading strip.
	 */
	int loadingHeight;

	/**
	 * The sort and distance panels are swapped here, and the type panels are hidden because they
	 * share the same slide area.
	 */
	final void showSortPanel() {
		selectedTab = "0";
		// Swap visibility of sort/distance panels
		sortLayout.setVisibility(View.VISIBLE);
		distanceLayout.setVisibility(View.GONE);
		typeLayout.setVisibility(View.GONE);
		merchTypeLayout.setVisibility(View.GONE);
		// The panel is measured after it becomes visible, and translateLayout is slid by that
		// height, so the list moves down by exactly the panel's height.
		UiUtils.measureView(sortLayout);
		sortLayoutHeight = sortLayout.getMeasuredHeight();
		UiUtils.slideView(translateLayout, sortLayoutHeight);
	}

	final void showDistancePanel() {
		// The distance panel uses the same shared slide area, so the other three panels are hidden
		// first.
		selectedTab = "1";
		distanceLayout.setVisibility(View.VISIBLE);
		sortLayout.setVisibility(View.GONE);
		typeLayout.setVisibility(View.GONE);
		merchTypeLayout.setVisibility(View.GONE);
		UiUtils.measureView(distanceLayout);
		distanceLayoutHeight = distanceLayout.getMeasuredHeight();
		UiUtils.slideView(translateLayout, distanceLayoutHeight);
	}

	final void showTypePanel() {
		selectedTab = "2";
		// Opening the category panel clears typeTabPending.
		typeTabPending = false;
		typeLayout.setVisibility(View.VISIBLE);
		merchTypeLayout.setVisibility(View.GONE);
		distanceLayout.setVisibility(View.GONE);
		sortLayout.setVisibility(View.GONE);
		UiUtils.measureView(typeLayout);
		typeLayoutHeight = typeLayout.getMeasuredHeight();
		UiUtils.slideView(translateLayout, typeLayoutHeight);
	}

	final void showMerchTypePanel() {
		selectedTab = "3";
		// Opening the merchant type panel clears merchTypeTabPending in the same way.
		merchTypeTabPending = false;
		merchTypeLayout.setVisibility(View.VISIBLE);
		sortLayout.setVisibility(View.GONE);
		distanceLayout.setVisibility(View.GONE);
		typeLayout.setVisibility(View.GONE);
		UiUtils.measureView(merchTypeLayout);
		merchTypeLayoutHeight = merchTypeLayout.getMeasuredHeight();
		UiUtils.slideView(translateLayout, merchTypeLayoutHeight);
	}

	Intent buildDetailIntent(int pos) {
		// pos must be a valid index into merchantData. The returned intent is only built here and
		// is not started.
		Map<String, String> item = merchantData.get(pos);
		String merchId = item.get("merchId");
		String merchName = item.get("merchNm");
		String merImageUrl = item.get("merchImgUrl");
		String averagePrice = item.get("average");
		String distance = item.get("MerchantDistance");
		String merchantType = item.get("merType");
		Intent intent = new Intent(MerchantActivity.this,MerchantDetail.class);
		// The name goes under the key "merchanName" exactly as written, so the detail screen must
		// read that key.
		intent.putExtra("merchanName", merchName);
		intent.putExtra("merchImgUrl", merImageUrl);
		intent.putExtra("average", averagePrice);

		// Only the "near" entry passes the distance and a "near" marker. In other modes the detail
		// screen gets neither extra.
		if ("near".equals(entryPoint)) {
			intent.putExtra("distance", distance);
			intent.putExtra("near", "near");
		}
		intent.putExtra("merId", merchId);
		intent.putExtra("merType", merchantType);

		return intent;
	}

}
