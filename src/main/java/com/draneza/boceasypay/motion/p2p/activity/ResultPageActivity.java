/*
 * Fills a read-only page from intent extras in initData and wires its two buttons. The mode from,
 * which defaults to 2, decides the title, which of back or close is hidden, and whether the
 * hardware back key is taken over. The amount, fee, state and transaction type are formatted or
 * mapped to labels; the other extras are copied as given.
 */
package com.draneza.boceasypay.motion.p2p.activity;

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

/**
 * 转账结果及交易详情页面，内容全部取自intent附加数据。
 * from is 2 for a transfer just made (MoneyFlashActivity), whose close button goes back to the
 * home tab named by tabhost, and 1 for a row of P2PRecordActivity, whose back button returns to
 * the list.
 */
public class ResultPageActivity extends BaseActivity implements View.OnClickListener {

	TextView titleView;
	TextView getCdNoView;
	TextView getNameView;
	TextView paySumView;
	TextView payReasonView;
	TextView payCdNoView;
	TextView payNameView;
	TextView contractTimeView;
	TextView contractIdView;
	TextView feeView;
	TextView stateView;
	TextView payStyleView;
	View feeRow;
	Button backButton;
	Button closeButton;
	/**
	 * Read once in initData; onKeyDown depends on it for every key event.
	 */
	int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.result_page_activity, null);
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
		getCdNoView = (TextView) findViewById(R.id.tvGetCdNo);
		getNameView = (TextView) findViewById(R.id.tvGetName);
		paySumView = (TextView) findViewById(R.id.tvPaySum);
		payReasonView = (TextView) findViewById(R.id.tvPayReason);
		payCdNoView = (TextView) findViewById(R.id.tvPayCdNo);
		payNameView = (TextView) findViewById(R.id.tvPayName);
		contractTimeView = (TextView) findViewById(R.id.tvContractTime);
		contractIdView = (TextView) findViewById(R.id.tvContractId);
		feeRow = findViewById(R.id.trFee);
		feeView = (TextView) findViewById(R.id.tvFee);
		stateView = (TextView) findViewById(R.id.tvState);
		payStyleView = (TextView) findViewById(R.id.tvPayStyle);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// A missing extra counts as 2, the transfer-result mode.
		from = intent.getIntExtra("from", 2);
		if (from == 1) {
			titleView.setText("交易详情");
			closeButton.setVisibility(View.GONE);
		} else {
			titleView.setText("转账结果");
			backButton.setVisibility(View.GONE);
		}
		getCdNoView.setText(intent.getStringExtra("getCdNo"));
		getNameView.setText(intent.getStringExtra("getName"));
		// 金额保留两位小数，例如 "2000" 显示为 "2,000.00 元"
		DecimalFormat decimalFormat = new DecimalFormat("###,##0.00");
		// paySum must be present and parse as a number; the pattern adds grouping and always two
		// decimals, so "1234.5" becomes "1,234.50".
		paySumView.setText(decimalFormat.format(Double.parseDouble(intent.getStringExtra("paySum"))) + " 元");
		payReasonView.setText(intent.getStringExtra("payReason"));
		payCdNoView.setText(intent.getStringExtra("payCdNo"));
		payNameView.setText(intent.getStringExtra("payName"));
		contractTimeView.setText(intent.getStringExtra("contractTime"));
		contractIdView.setText(intent.getStringExtra("contractId"));
		// 交易记录不带手续费
		String fee = intent.getStringExtra("fee");
		// Without a fee extra, the whole row is hidden, not just its value.
		if (fee == null) {
			feeRow.setVisibility(View.GONE);
		} else {
			feeView.setText(fee + " 元");
		}
		// Only "00" counts as done; "-1" and any other state show as submitted.
		if ("00".equals(intent.getStringExtra("stat"))) {
			stateView.setText("交易成功");
		} else {
			stateView.setText("已提交");
		}
		// 交易方式，与交易记录的图标相同：01扫一扫、02碰一碰、03摇一摇、05充值
		String txnType = intent.getStringExtra("txnType");
		// Any other or missing txnType leaves the view's text from the layout unchanged.
		if ("01".equals(txnType)) {
			payStyleView.setText("扫一扫");
		} else if ("02".equals(txnType)) {
			payStyleView.setText("碰一碰");
		} else if ("03".equals(txnType)) {
			payStyleView.setText("摇一摇");
		} else if ("05".equals(txnType)) {
			payStyleView.setText("充值");
		}
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	/**
	 * Returns to MainActivity with CLEAR_TOP, which drops the transfer screens above it, and
	 * selects the tab given as tabhost.
	 */
	private void backToHome() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The tab number is sent under the key txnType, not tabhost, and defaults to 1.
		intent.putExtra("txnType", getIntent().getIntExtra("tabhost", 1));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// Detail mode: a plain finish returns to the record list underneath.
			finish();
			break;
		case R.id.btnClose:
			backToHome();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After a transfer, back does the same as close, so the user cannot return into the
		// finished transfer.
		if (from != 1 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// A repeat count of 0 limits this to the first press, so holding the key does not
			// start MainActivity again and again.
			backToHome();
			return true;
		}
		// In detail mode, and for any other key, default handling applies, so back simply finishes
		// the page.
		return super.onKeyDown(keyCode, event);
	}
}
