/*
 * Shows the text of a scanned code and offers an action that fits its kind: copying for a phone
 * number or plain text, opening a link in a viewer, or just closing when nothing was scanned.
 * initData sorts the "result" extra into resultType, and onClick acts on that type. Copying goes
 * through the long-click listener on the result view.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;

public class InNormalResActivity extends BaseActivity implements View.OnClickListener {

	TextView tipView;
	TextView resultView;
	Button ensureButton;
	Button copyButton;
	Button cancelButton;

	String resultContent;
	
	/**
	 * 1 marks a phone number and 2 a link; any other content leaves the int field at 0.
	 */
	int resultType;

	ClipboardManager clipboardManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(
				R.layout.in_normal_res_activity, null);
		// requestWindowFeature has to run before setContentView, and Android throws if it is
		// called later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		tipView = (TextView) findViewById(R.id.tvTypeTip);
		resultView = (TextView) findViewById(R.id.tvResult);
		ensureButton = (Button) findViewById(R.id.btnEnsure);
		copyButton = (Button) findViewById(R.id.btnCopy);
		cancelButton = (Button) findViewById(R.id.btnCancel);
	}

	@Override
	public void initData() {
		resultContent = getIntent().getStringExtra("result");
		if (TextUtils.isEmpty(resultContent)) {
			tipView.setText("未扫描到任何东西，是否要继续扫描？");
			resultView.setVisibility(View.GONE);
		} else if (PhoneNumberUtils.isGlobalPhoneNumber(resultContent)) {
			tipView.setText("扫描内容：");
			copyButton.setVisibility(View.VISIBLE);
			ensureButton.setVisibility(View.GONE);
			resultType = 1;
			resultView.setText(resultContent);
		} else if (resultContent.startsWith("http")
				|| resultContent.startsWith("https")) {
			tipView.setText("即将前往外部页面，页面地址是：");
			resultView.setText(resultContent
					+ ",外部页面可能会有安全隐患，请注意保护您的隐私。");
			resultType = 2;
		} else {
			tipView.setText("扫描内容：");
			copyButton.setVisibility(View.VISIBLE);
			ensureButton.setVisibility(View.GONE);
			resultView.setText(resultContent);
		}
	}

	@Override
	public void initListener() {
		ensureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// 设置长按可以复制
		resultView.setLongClickable(true);
		copyButton.setOnClickListener(this);
		// performLongClick in onClick runs this same listener, so the copy button and a long press
		// share one copy path.
		resultView.setOnLongClickListener(new ClipboardCopyListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnEnsure:
			// With resultType 0 the confirm button only closes the screen; type 1 copies first,
			// and type 2 opens the address through ACTION_VIEW.
			if (resultType == 1) {
				resultView.performLongClick();
				finish();
			} else if(resultType == 2){
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(resultContent)));
			}
			finish();
			break;
		case R.id.btnCancel:
			finish();
			break;
		case R.id.btnCopy:
			resultView.performLongClick();
			finish();
			break;
		}
	}

}
