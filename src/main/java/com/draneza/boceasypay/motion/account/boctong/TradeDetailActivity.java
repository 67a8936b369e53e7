/*
 * Shows one transaction's date, amount, charge card number and type from the intent extras, plus
 * the account card number from cacheBean's cache map under "zytCardNo". onCreate inflates the
 * layout, then calls initView, initData and initListener in that order, since the latter two use
 * the views initView finds. The back button closes the screen.
 */
package com.draneza.boceasypay.motion.account.boctong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;

/**
 * 交易详情页面
 */
public class TradeDetailActivity extends BaseActivity implements
		View.OnClickListener {

	Button btnBack;

	TextView tvTitle,tvCdNo,tvTraTime,tvTraSum,tvChargeNo,tvTraType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.trade_detail_activity,null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	

	@Override
	public void initData() {
		tvTitle.setText("交易详情");
		String transDate = getIntent().getStringExtra("transDate");
		// The amount is shown with the unit " 元" appended to the money extra.
		String money = getIntent().getStringExtra("money")+" 元";
		String cardNo =  getIntent().getStringExtra("cardNo");
		String flag =  getIntent().getStringExtra("flag");
		// The cached value is cast to CharSequence, so it must be stored as text under that key.
		tvCdNo.setText((CharSequence) cacheBean.getCacheMap().get("zytCardNo"));
		tvTraTime.setText(transDate);
		tvTraSum.setText(money);
		tvChargeNo.setText(cardNo);
		// The type comes from the flag extra: "-1" shows 支出, "1" shows 收入, and anything else or a
		// missing flag shows 未知.
		if("-1".equals(flag)){
			tvTraType.setText("支出");
		}else if("1".equals(flag)){
			tvTraType.setText("收入");
		}else{
			tvTraType.setText("未知");
		}
	}

	@Override
	public void initListener() {
		btnBack.setOnClickListener(this);

	}

	@Override
	public void initView() {
		btnBack = (Button) findViewById(R.id.btnBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvCdNo = (TextView)findViewById(R.id.tvCdNo);
		tvTraTime = (TextView)findViewById(R.id.tvTraTime);
		tvTraSum = (TextView)findViewById(R.id.tvTraSum);
		tvChargeNo = (TextView)findViewById(R.id.tvChargeNo);
		tvTraType = (TextView)findViewById(R.id.tvTraType);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		}
	}

}
