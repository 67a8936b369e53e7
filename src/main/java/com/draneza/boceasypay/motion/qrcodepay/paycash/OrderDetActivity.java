/*
 * Shows an order read from a scanned code and hands it to GoodsPayActivity for payment. initData
 * splits the "result" extra on commas into amount, order id, goods name, owner name and goods
 * number, and the pay button forwards those values as extras.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;

import java.text.DecimalFormat;

public class OrderDetActivity extends BaseActivity implements View.OnClickListener {
	TextView titleView;
	TextView moneyView;
	TextView orderIdView;
	TextView goodsNameView;
	TextView ownerNameView;
	TextView goodsNoView;
	Button backButton;
	Button payButton;
	
	String totalPay;
	String orderId;
	String goodsName;
	String ownerName;
	String goodsNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.order_det_activity,
				null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		backButton = (Button) findViewById(R.id.btnBack);
		moneyView = (TextView) findViewById(R.id.tvMoney);
		orderIdView = (TextView) findViewById(R.id.tvOrderId);
		goodsNameView = (TextView) findViewById(R.id.tvGoodsName);
		ownerNameView = (TextView) findViewById(R.id.tvOwnerName);
		goodsNoView = (TextView) findViewById(R.id.tvGoodsNo);
		payButton = (Button) findViewById(R.id.btnPay);
	}

	@Override
	public void initData() {
		titleView.setText("付款");

		String jsonString = getIntent().getStringExtra("result");
		// The extra must be non-null and split into at least six fields. Element 0 is not read,
		// and a comma inside a name shifts every later field.
		String[] elements = jsonString.split(",");

		totalPay = elements[1];
		// For example, "1234.5" shows as "1,234.50" and "0.5" as "0.50"; a non-numeric amount
		// makes parseDouble throw NumberFormatException.
		DecimalFormat decimalFormat = new DecimalFormat("###,##0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		moneyView.setText(decimalFormat.format(Double
				.parseDouble(totalPay)));

		orderId = elements[2];
		orderIdView.setText(orderId);

		goodsName = elements[3];
		goodsNameView.setText(goodsName);

		ownerName = elements[4];
		ownerNameView.setText(ownerName);

		goodsNo = elements[5];
		goodsNoView.setText(goodsNo + "/个");
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnPay:
			// Of these extras, GoodsPayActivity as shown reads only "orderId".
			Intent intent = new Intent(this, GoodsPayActivity.class);
			intent.putExtra("totalPay", totalPay);
			intent.putExtra("orderId", orderId);
			intent.putExtra("goodsName", goodsName);
			intent.putExtra("ownerName", ownerName);
			intent.putExtra("goodsNo", goodsNo);
			startActivity(intent);
			break;
		}
	}

}
