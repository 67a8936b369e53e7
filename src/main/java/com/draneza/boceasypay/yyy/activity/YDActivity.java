/*
 * Shows the collection the user has just published. initData builds one tip text from the cardNo,
 * billValue and peopleNum extras, and the back button closes the screen.
 */
package com.draneza.boceasypay.yyy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;

/**
 * 收款已发布：提示付款人在附近摇一摇付款。内容来自YYYCollectActivity的extras。
 */
public class YDActivity extends BaseActivity {
	private Button backButton;
	private TextView titleView, tipView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_yd, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		backButton = (Button) findViewById(R.id.btnBack);
		titleView = (TextView) findViewById(R.id.tvTitle);
		tipView = (TextView) findViewById(R.id.tvYYY);
	}

	@Override
	public void initData() {
		titleView.setText("收款已发布");
		String billValue = getIntent().getStringExtra("billValue");
		String peopleNum = getIntent().getStringExtra("peopleNum");
		StringBuilder tip = new StringBuilder();
		tip.append("收款卡号：").append(getIntent().getStringExtra("cardNo")).append("\n");
		// With no amount the payer enters it; with an amount but no peopleNum it is a plain
		// collection. With both, peopleNum counts the collector, so "4" and "25.00" read as three
		// others paying 25.00 each. A peopleNum that is not an integer throws from parseInt.
		if (TextUtils.isEmpty(billValue)) {
			tip.append("收款金额：由付款人填写\n");
		} else if (TextUtils.isEmpty(peopleNum)) {
			tip.append("收款金额：").append(billValue).append("元\n");
		} else {
			tip.append("AA收款：向其他").append(Integer.parseInt(peopleNum) - 1).append("人，每人收").append(billValue)
					.append("元\n");
		}
		tip.append("请付款人在附近打开摇一摇，选择您的收款信息付款。");
		tipView.setText(tip.toString());
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(new FinishOnClickListener(this));
	}
}
