/*
 * Shows one merchant's details and lets the user phone it, open its map location, list other chain
 * stores and submit a four-part rating. onCreate finds the views, attaches listeners, then reads
 * the intent extras and starts MerchantDetailTask behind a progress dialog. The call and rating
 * popups are BottomPopupWindows anchored on rootView. Their buttons are wired by CallButtonBinder
 * and GradeButtonBinder and handled back in onClick. Submitting a rating starts MerchantScoreTask,
 * which receives this activity.
 */
package com.draneza.boceasypay.merchant.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.AppBean;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.merchant.image.BottomPopupWindow;
import com.draneza.boceasypay.merchant.image.ImageLoader;
import com.draneza.boceasypay.merchant.image.UiUtils;
import com.draneza.boceasypay.saf.data.parser.XmlResponseParser;
import com.draneza.boceasypay.saf.http.HttpRequester;

import java.util.List;

/**
 * 商户详情：商户信息与图片、电话、地图位置、其他连锁店，以及服务、价格、质量、环境四项评分。
 * The merchant comes from the "merId" extra; MerchantDetailTask loads it and MerchantScoreTask
 * sends a rating. The new average goes back to the caller as "newAverage".
 */
public class MerchantDetail extends BaseActivity implements View.OnClickListener {
	AppBean app;
	HttpRequester client;
	XmlResponseParser merchantDataHolder;
	Intent intent;
	ImageLoader imageLoader;
	ProgressDialog progressDialog;

	// 商户信息，由MerchantDetailTask填写
	String merchantId, merchantImageUrl, merchantName, average, address, longitude, latitude;
	/**
	 * chainId goes to the chain list as merchChainId; merchantType and priContent go to the map
	 * screen.
	 */
	String chainId, merchantType, priContent;
	// 从连锁列表进入时不为空，不再显示连锁按钮
	String chainMer;
	// 区号、电话、分机、连锁标志、优惠时间、积分内容与时间、分期规则、期数与时间
	String zoneCode, phone, phoneExt, chainFlag, priDuration, accContent, accDuration;
	String divContent, divNums, divDuration;
	// 介绍、人均消费、特色、停车、优惠活动标志、完整电话
	String merchDesc, perExpense, special, freeParkingFlag, priActFlag, telephone;
	// 优惠、积分、分期适用卡种
	List<String> priCardTypes, accCardTypes, divCardTypes;

	ScrollView topScroll;
	LinearLayout loadFailLayout, detailInfoLayout;
	LinearLayout priceLayout, accountLayout, divisionLayout;
	ImageView merchantImage, gradeImage;
	TextView merchantNameText, distanceText, mapAddressText, telephoneText;
	TextView discountText, discountTimeText, discountCardText;
	TextView pointsText, pointsTimeText, pointsCardText;
	TextView installmentNumsText, installmentTimeText, installmentCardsText, installmentRulesText;
	TextView introduceText, perConsumeText, featureText, parkingText;
	Button mapButton, chainButton;
	private Button backButton, retryButton;
	private LinearLayout gradeLayout;
	RadioGroup payTypeGroup;
	RadioButton priceRadio, accountRadio, divisionRadio;

	// 拨打电话弹窗
	private BottomPopupWindow callPopup;
	Button callButton, cancelCallButton;

	// 评分弹窗：四项评分均为1到5分
	private BottomPopupWindow gradePopup;
	/**
	 * Every score starts at 5, so an untouched popup shows an average of 5.
	 */
	int serviceScore = 5, priceScore = 5, qualityScore = 5, environmentScore = 5;
	/**
	 * Package-private so that GradeButtonBinder can fill them in when the popup content is
	 * created.
	 */
	RatingBar serviceRatingBar, priceRatingBar, qualityRatingBar, environmentRatingBar;
	TextView serviceRatingText, priceRatingText, qualityRatingText, environmentRatingText;
	ImageView myRatingImage;
	TextView myRatingText;
	Button gradeButton, cancelGradeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// rootView is kept as the anchor for both bottom popups.
		rootView = View.inflate(this, R.layout.merchant_detail, null);
		setContentView(rootView);
		// The order matters: initListener uses the views found by initView, and initData starts
		// the network load only once both are done.
		initView();
		initListener();
		initData();
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tvTitle)).setText("商户详情");
		backButton = (Button) findViewById(R.id.btnBack);
		topScroll = (ScrollView) findViewById(R.id.scrollView);
		loadFailLayout = (LinearLayout) findViewById(R.id.loadFailLayout);
		retryButton = (Button) findViewById(R.id.btnRetry);
		detailInfoLayout = (LinearLayout) findViewById(R.id.detailInfosLayout);
		merchantImage = (ImageView) findViewById(R.id.ivMerchant);
		gradeImage = (ImageView) findViewById(R.id.ivGrade);
		merchantNameText = (TextView) findViewById(R.id.tvMerchantName);
		distanceText = (TextView) findViewById(R.id.tvMerchantDistance);
		gradeLayout = (LinearLayout) findViewById(R.id.gradeLayout);
		mapAddressText = (TextView) findViewById(R.id.tvMapAddress);
		mapButton = (Button) findViewById(R.id.btnMapAdress);
		telephoneText = (TextView) findViewById(R.id.tvTelePhone);
		payTypeGroup = (RadioGroup) findViewById(R.id.radioGroup);
		priceRadio = (RadioButton) findViewById(R.id.radioPri);
		accountRadio = (RadioButton) findViewById(R.id.radioAcc);
		divisionRadio = (RadioButton) findViewById(R.id.radioDiv);
		priceLayout = (LinearLayout) findViewById(R.id.priLayout);
		accountLayout = (LinearLayout) findViewById(R.id.accLayout);
		divisionLayout = (LinearLayout) findViewById(R.id.divLayout);
		discountText = (TextView) findViewById(R.id.tvYouHui);
		discountTimeText = (TextView) findViewById(R.id.tvYHLimitTime);
		discountCardText = (TextView) findViewById(R.id.tvYHCard);
		pointsText = (TextView) findViewById(R.id.tvJiFen);
		pointsTimeText = (TextView) findViewById(R.id.tvJFLimitTime);
		pointsCardText = (TextView) findViewById(R.id.tvJFCard);
		installmentRulesText = (TextView) findViewById(R.id.tvFQRules);
		installmentNumsText = (TextView) findViewById(R.id.tvFenQiNums);
		installmentTimeText = (TextView) findViewById(R.id.tvFQLimitTimes);
		installmentCardsText = (TextView) findViewById(R.id.tvFQCards);
		introduceText = (TextView) findViewById(R.id.tvMerchantIntroduce);
		perConsumeText = (TextView) findViewById(R.id.tvPerConsume);
		featureText = (TextView) findViewById(R.id.tvFeatureRecommend);
		parkingText = (TextView) findViewById(R.id.tvParkingSpace);
		chainButton = (Button) findViewById(R.id.btnMore);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		gradeLayout.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		telephoneText.setOnClickListener(this);
		chainButton.setOnClickListener(this);
		payTypeGroup.setOnCheckedChangeListener(new CategoryCheckListener(this));
	}

	@Override
	public void initData() {
		app = (AppBean) getApplication();
		intent = getIntent();
		merchantDataHolder = new XmlResponseParser();
		imageLoader = new ImageLoader(this, 1, R.drawable.default_icon);
		merchantId = intent.getStringExtra("merId");
		chainMer = intent.getStringExtra("ChainMer");
		// 列表中的优惠摘要，商户无优惠信息时沿用
		priContent = intent.getStringExtra("cutContentBrief");
		// 距离只在附近商户中按本机位置算出后传入
		String distance = intent.getStringExtra("distance");
		// TextUtils.isEmpty covers both a missing extra and an empty string, so the distance line
		// is hidden in either case.
		if (TextUtils.isEmpty(distance)) {
			distanceText.setVisibility(View.GONE);
		} else {
			distanceText.setText(distance);
		}
		loadDetail();
	}

	private void loadDetail() {
		// Each load, including a retry, opens a new progress dialog stored in progressDialog.
		progressDialog = ProgressDialog.show(this, "请稍等", "正在获取商户详情...");
		new MerchantDetailTask(this).execute(merchantId);
	}

	/**
	 * 四项评分的平均分（四舍五入）显示为我的评分
	 */
	final void refreshMyRating() {
		// Dividing by 4f keeps the fraction so Math.round can round it. Scores 5, 5, 4, 4 give 18
		// / 4 = 4.5, which rounds to 5, while integer division would give 4; scores 5, 4, 4, 3
		// give exactly 4.
		int myScore = Math.round((serviceScore + priceScore + qualityScore + environmentScore) / 4f);
		UiUtils.setStarRating(myRatingImage, myScore);
		myRatingText.setText(myScore + "分");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRetry:
			// Hides the failure panel and repeats the load with the same merchantId.
			loadFailLayout.setVisibility(View.GONE);
			loadDetail();
			break;
		case R.id.tvTelePhone:
			// A new call popup is built on every tap, bound to the telephone value at that moment.
			callPopup = new BottomPopupWindow(this, R.layout.pop_call, new CallButtonBinder(this, telephone));
			callPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btnCall:
			// callPopup is set only after tvTelePhone has been tapped, and that tap is what shows
			// this popup's buttons.
			callPopup.dismiss();
			// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
			// to the user.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone)));
			break;
		case R.id.btnCancelCall:
			callPopup.dismiss();
			break;
		case R.id.btnMapAdress:
			Intent mapIntent = new Intent(this, MerchantLocation.class);
			mapIntent.putExtra("detail", "detail");
			// The stored coordinate strings are converted by UiUtils.parseDoubleOrZero and sent as
			// doubles.
			mapIntent.putExtra("lat", UiUtils.parseDoubleOrZero(latitude).doubleValue());
			mapIntent.putExtra("lon", UiUtils.parseDoubleOrZero(longitude).doubleValue());
			mapIntent.putExtra("name", merchantName);
			mapIntent.putExtra("addr", address);
			mapIntent.putExtra("priContent", priContent);
			mapIntent.putExtra("average", average);
			mapIntent.putExtra("merType", merchantType);
			startActivity(mapIntent);
			break;
		case R.id.btnMore:
			Intent chainIntent = new Intent(this, OtherChainLst.class);
			chainIntent.putExtra("merchChainId", chainId);
			chainIntent.putExtra("merchId", merchantId);
			startActivity(chainIntent);
			break;
		case R.id.gradeLayout:
			// The rating popup is created on the first tap and reused, so its binder and rating
			// bars persist between openings.
			if (gradePopup == null) {
				gradePopup = new BottomPopupWindow(this, R.layout.merchant_grade, new GradeButtonBinder(this));
			}
			gradePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btnPopGrade:
			// The popup is closed and a progress dialog shown before MerchantScoreTask starts.
			gradePopup.dismiss();
			progressDialog = ProgressDialog.show(this, "请稍等", "正在提交评分...");
			new MerchantScoreTask(this).execute();
			break;
		case R.id.btnPopCancle:
			// Cancelling only closes the popup; the score fields are not reset here.
			gradePopup.dismiss();
			break;
		default:
			break;
		}
	}
}
