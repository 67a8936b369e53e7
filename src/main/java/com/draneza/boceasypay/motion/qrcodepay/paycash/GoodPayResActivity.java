/*
 * Shows the payment-success screen with a close button in place of back. Close and done both
 * finish this screen and start MainActivity. The hardware back key also starts MainActivity, and
 * the default back handling still runs.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.boceasypay.MainActivity;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;

/**
 * 支付成功界面
 */
@SuppressLint("ParserError")
public class GoodPayResActivity extends BaseActivity implements
		View.OnClickListener {
	
	TextView titleView;// 标题
	Button backButton;// 返回
	Button closeButton;// 关闭
	Button doneButton;// 完成
	
	/**
	 * 初始化布局
	 */
	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		backButton = (Button) findViewById(R.id.btnBack);
		closeButton = (Button) findViewById(R.id.btnClose);
		doneButton = (Button) findViewById(R.id.btnDone);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		titleView.setText("付款");
		backButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化监听器
	 */
	@Override
	public void initListener() {
		closeButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(R.layout.good_pay_res_activity, null);
		setContentView(rootView);

		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View arg0) {
		// Built before the switch; a click on any other view leaves it unused.
		Intent intent = new Intent(GoodPayResActivity.this, MainActivity.class);
		switch (arg0.getId()) {
		case R.id.btnDone:
			finish();
			startActivity(intent);
			break;
		case R.id.btnClose:
			finish();
			startActivity(intent);
			break;

		}
	}

	/**
	 * 捕获返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of zero stops a held back key from starting MainActivity again and again;
		// super still runs, so the usual back behaviour follows.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(GoodPayResActivity.this,
					MainActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
