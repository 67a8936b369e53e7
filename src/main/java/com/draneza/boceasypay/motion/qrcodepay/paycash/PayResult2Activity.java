/*
 * Final payment screen with no details. The header back button is hidden, and both the OK button
 * and the device back key start MainActivity with FLAG_ACTIVITY_CLEAR_TOP. When MainActivity is
 * already in the task, that flag removes the payment screens stacked above it.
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

public class PayResult2Activity extends BaseActivity implements View.OnClickListener {

	private Button okButton;
	private Button backButton;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.pay_result,
				null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}
	
	@Override
	public void initView() {
		backButton = (Button) findViewById(R.id.btnBack);
		okButton = (Button) findViewById(R.id.btnOk);
		titleView = (TextView) findViewById(R.id.tvTitle);
	}

	@Override
	public void initData() {
		backButton.setVisibility(View.GONE);
		titleView.setText("付款");
	}

	@Override
	public void initListener() {
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event acts, so holding the key does not start MainActivity again and
		// again; returning true stops the default back handling from finishing just this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
