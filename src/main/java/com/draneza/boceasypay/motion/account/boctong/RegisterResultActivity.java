/*
 * Shows the card number from the zytCardNo intent extra after an application. The close button
 * only finishes this screen, while the recharge button opens RechargeFirstActivity and then
 * finishes it.
 */
package com.draneza.boceasypay.motion.account.boctong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;

public class RegisterResultActivity extends BaseActivity implements OnClickListener{

	private Button btnBack,btnRechargr;
	private TextView tvTitle,tvAccountNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.register_result, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
		
	}
	@Override
	public void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvAccountNumber = (TextView) findViewById(R.id.tvAccountNumber);

		btnBack = (Button) findViewById(R.id.btnBack);
		btnRechargr = (Button) findViewById(R.id.btnRechargr);
	}

	@Override
	public void initData() {
		tvTitle.setText("申请结果");
		// The back button doubles as a close button here, with its own label and background.
		btnBack.setText("关闭");
		btnBack.setBackgroundResource(R.drawable.btn_close_bg);
		// The zytCardNo extra must be present, because toString is called on it directly.
		CharSequence accountNumber = getIntent().getCharSequenceExtra("zytCardNo");
		tvAccountNumber.setText(accountNumber.toString());
	}

	@Override
	public void initListener() {
		btnBack.setOnClickListener(this);
		btnRechargr.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRechargr:
			// This screen is finished after starting the recharge flow, so leaving that flow does
			// not come back here. It never adds itself to appBean's list, so the result screen's
			// OK loop does not finish it.
			startActivity(new Intent(RegisterResultActivity.this,RechargeFirstActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

}
