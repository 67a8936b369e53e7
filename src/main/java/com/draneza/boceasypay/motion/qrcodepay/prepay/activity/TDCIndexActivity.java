/*
 * Entry screen for QR code payment with four actions: back, creating a new payment, managing
 * existing payments and scanning a merchant code. Managing existing payments requires OAuth
 * authorization. If the user is not logged in, startAuthorizedPage calls authorize with a
 * TdcAuthResponseListener; on success that listener stores the token and messages handler, and
 * TdcIndexHandler then opens ExitingQrCodeActivity. onCreate inflates the layout and then runs
 * initView, initData and initListener in that order.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixvonix.BankCardFlow;
import com.boc.draneza.sdk.DRANEZAPayApi;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.merchant.activity.RotateControlerActivity;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.ResponseChecker;

public class TDCIndexActivity extends BaseActivity implements
		OnClickListener {
	/* 设置 */
	private Button settingButton;
	/* 新建二维码支付 */
	private RelativeLayout newPayLayout;
	/* 退出二维码支付 */
	private RelativeLayout exitPayLayout;
	/* 扫描商户二维码 */
	private RelativeLayout merchantLayout;
	/* 返回 */
	private Button backButton;

	private Context context = TDCIndexActivity.this;


	/**
	 * Any message sent to this TdcIndexHandler opens ExitingQrCodeActivity.
	 */
	Handler handler = new TdcIndexHandler(this);

	private BankCardFlow pendingHelper;


	/**
	 * 进入二维码付款支付页面，需要进行授权操作
	 */
	private void startAuthorizedPage(final Class<?> cls) {
		/*
		 * 判断是否已经授权
		 */
		final Intent intent = new Intent();
		// Authorization is checked again here and overwrites cacheBean's login flag, so a stale
		// flag cannot skip the OAuth step.
		if (ResponseChecker.isAuthorized(TDCIndexActivity.this)) {
			this.cacheBean.setLogin(true);
			this.cacheBean.setUserId(ApiEndpoints.userId);
		} else {
			this.cacheBean.setLogin(false);
		}

		if (this.cacheBean.isLogin()) {
			intent.setClass(TDCIndexActivity.this,ExitingQrCodeActivity.class);
			startActivity(intent);
		}else {
			// On success the listener marks the user logged in and sends message 10 to handler,
			// which opens the list screen. Cancel and failure leave the user on this screen.
			DRANEZAPayApi dranezaPayApi = DRANEZAPayApi.getInstance(TDCIndexActivity.this, "YOUR_APP_ID", "YOUR_APP_SECRET");
			DRANEZAPayApi.initURLIPPort(TDCIndexActivity.this,"https://openapi.boc.cn",9084);
			dranezaPayApi.authorize(TDCIndexActivity.this,
					new TdcAuthResponseListener(this));
		}
	}



	@Override
	public void initData() {
		settingButton.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		newPayLayout.setOnClickListener(this);
		exitPayLayout.setOnClickListener(this);
		merchantLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void initView() {
		settingButton = (Button) findViewById(R.id.btnSet);
		
		backButton = (Button) findViewById(R.id.btnBack);
		newPayLayout = (RelativeLayout) findViewById(R.id.lytNewQrCodePay);
		exitPayLayout = (RelativeLayout) findViewById(R.id.lytExitQrCodePay);
		merchantLayout = (RelativeLayout) findViewById(R.id.lytMerchant);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnBack:// 返回	
			finish();
			break;

		case R.id.lytNewQrCodePay:// 新建二维码支付
			intent.setClass(TDCIndexActivity.this, QRArgumentsOneActivity.class);
			startActivity(intent);
			break;

		case R.id.lytExitQrCodePay:// 退出二维码支付
				// This login test reads appBean's app cache. When it is false, startAuthorizedPage
				// checks again through ResponseChecker before asking for authorization.
				if(appBean.getAppCache().isLogin()){
					intent.setClass(TDCIndexActivity.this,ExitingQrCodeActivity.class);
					startActivity(intent);
				}else{
					startAuthorizedPage(ExitingQrCodeActivity.class);
				}
			break;

		case R.id.lytMerchant:// 扫描商户二维码
			//扫一扫前，判断有没有获取到城市编码
			if (ApiEndpoints.DEFAULT_CITY_CODE == null || "".equals(ApiEndpoints.DEFAULT_CITY_CODE)) {
				// 获取一个默认的城市编码
				ApiEndpoints.DEFAULT_CITY_CODE = "110100";// 商圈，默认取北京
			}
			
			// Passes an extra named qrCode, whose value is the same string, to
			// RotateControlerActivity.
			intent.putExtra("qrCode", "qrCode");
			intent.setClass(context, RotateControlerActivity.class);// 扫一扫Activity
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pendingHelper = DialogHelper.dialogHolder;
		rootView = View.inflate(context, R.layout.activity_tdc_index,
				null);
		setContentView(rootView);
		// initView must run first, because initData and initListener use the views it looks up,
		// which are null before that.
		initView();
		initData();
		initListener();
	}


}
