/*
 * Shows the details of a successful payment, all taken from string extras of the launching intent,
 * and sends the user back to MainActivity on closing. The back button is hidden and the close
 * button shown. Pressing close, or the hardware back key, finishes this screen and starts
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP and extras that mark a finished trade.
 */
package com.draneza.boceasypay.yyy.activity;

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

public class YYYPayResultActivity extends BaseActivity implements
		View.OnClickListener {
	Button backButton, closeButton;
	TextView cardView, payeeNameView, transSumView, payCdView, payManView,
			useView, traDateView, statView, feeView, titleView;
	@Override
	public void initData() {
		titleView.setText("支付结果");
		backButton.setVisibility(View.GONE);
		// The status text is fixed to success; nothing here reads a status extra.
		statView.setText("支付成功");
		closeButton.setVisibility(View.VISIBLE);
		cardView.setText(getIntent().getStringExtra("getCd"));
		payeeNameView.setText(getIntent().getStringExtra("getMan"));
		cardView.setText(getIntent().getStringExtra("getCd"));
		// Formats with grouping and two decimals, e.g. "1234.5" becomes "1,234.50"; transSum and
		// fee must be present, numeric strings, since Double.parseDouble throws on null or
		// non-numeric text.
		DecimalFormat decf = new DecimalFormat("###,##0.00");
		transSumView.setText(""
				+ decf.format(Double.parseDouble(getIntent().getStringExtra(
						"transSum"))) + " 元");
		payCdView.setText(getIntent().getStringExtra("payCd"));
		payManView.setText(getIntent().getStringExtra("payMan"));
		useView.setText(getIntent().getStringExtra("use"));
		traDateView.setText(getIntent().getStringExtra("contractTime"));
		feeView.setText(""
				+ decf.format(Double.parseDouble(getIntent().getStringExtra(
						"fee"))) + " 元");

	}

	@Override
	public void initListener() {
		closeButton.setOnClickListener(this);
	}

	@Override
	public void initView() {
		titleView= (TextView) findViewById(R.id.tvTitle);
		backButton = (Button) findViewById(R.id.btnBack);
		closeButton = (Button) findViewById(R.id.btnClose);
		cardView = (TextView) findViewById(R.id.tvGetCard);
		payeeNameView = (TextView) findViewById(R.id.tvGetMan);
		transSumView = (TextView) findViewById(R.id.tvTransSum);
		payCdView = (TextView) findViewById(R.id.tvPayCdNo);
		payManView = (TextView) findViewById(R.id.tvPayMan);
		useView = (TextView) findViewById(R.id.tvUse);
		traDateView = (TextView) findViewById(R.id.tvTraDate);
		statView = (TextView) findViewById(R.id.tvStat);
		feeView = (TextView) findViewById(R.id.tvFee);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			// finish runs before the new activity starts; CLEAR_TOP clears the screens stacked
			// above an existing MainActivity in the task instead of adding another one on top.
			finish();
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("txnType", 2);
			intent.putExtra("tradesuccess", "tradesuccess");
			startActivity(intent);

			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(YYYPayResultActivity.this);
		rootView = inflater.inflate(R.layout.pay_result_activity, null);
		setContentView(rootView);

		initView();
		initData();
		initListener();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held key is sent to the close handler; super still runs
		// afterwards for the same key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			closeButton.performClick();
		}
		return super.onKeyDown(keyCode, event);
	}

}
