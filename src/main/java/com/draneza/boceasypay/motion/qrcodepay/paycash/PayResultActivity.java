/*
 * Shows the outcome of a payment from intent extras: status, payee card and name, amount, payer
 * card and name, purpose, time and fee. Leaving by the close button or the back key starts
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears the screens above an existing
 * MainActivity. The header back button stays hidden.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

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

import java.text.DecimalFormat;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

	TextView titleView;
	TextView traDateView;
	TextView txnIdView;
	TextView cardNoView;
	TextView transSumView;
	TextView feeView;
	TextView useView;
	TextView payManView;
	TextView getManView;
	TextView statView;
	TextView payCdNoView;
	Button closeButton;
	Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.pay_result_activity,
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
		closeButton = (Button) findViewById(R.id.btnClose);
		cardNoView = (TextView) findViewById(R.id.tvGetCard);
		getManView = (TextView) findViewById(R.id.tvGetMan);
		transSumView = (TextView) findViewById(R.id.tvTransSum);
		payCdNoView = (TextView) findViewById(R.id.tvPayCdNo);
		payManView = (TextView) findViewById(R.id.tvPayMan);
		useView = (TextView) findViewById(R.id.tvUse);
		traDateView = (TextView) findViewById(R.id.tvTraDate);
		statView = (TextView) findViewById(R.id.tvStat);
		feeView = (TextView) findViewById(R.id.tvFee);
		txnIdView = (TextView) findViewById(R.id.tvTxnId);
	}

	@Override
	public void initData() {
		titleView.setText("支付结果");
		backButton.setVisibility(View.GONE);
		
		String stat = getIntent().getStringExtra("stat");
		// Only the exact status "00" shows success; any other value, null included, shows the
		// submitted text.
		if("00".equals(stat)) {
			statView.setText("支付成功");
		} else {
			statView.setText("已提交");
		}
		closeButton.setVisibility(View.VISIBLE);
		cardNoView
				.setText(getIntent().getStringExtra("getCd"));
		getManView.setText(getIntent().getStringExtra("getMan"));
		DecimalFormat decimalFormat = new DecimalFormat("###,##0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		// "transSum" must be present and numeric, or parseDouble throws; for example, "2000" shows
		// as "2,000.00 元".
		transSumView.setText(decimalFormat.format(Double
				.parseDouble(getIntent().getStringExtra("transSum")))
				+ " 元");
		payCdNoView
				.setText(getIntent().getStringExtra("payCd"));
		payManView.setText(getIntent().getStringExtra("payMan"));
		useView.setText(getIntent().getStringExtra("use"));
		traDateView.setText(getIntent().getStringExtra("contractTime"));
		// The fee is shown as received, without the amount formatting.
		feeView.setText(getIntent().getStringExtra("fee"));
		// The transaction-type label is fixed text, not read from the intent.
		txnIdView.setText("扫一扫");
	}

	@Override
	public void initListener() {
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event acts, and returning true keeps the default back action from
		// finishing just this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(this,  MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}		
		return super.onKeyDown(keyCode, event);
	}
}
