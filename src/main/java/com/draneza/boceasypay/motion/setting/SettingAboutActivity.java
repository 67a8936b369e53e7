/*
 * About screen showing the app version, an underlined hotline number and a back button. Tapping
 * the number opens managed dialog 1, built in onCreateDialog; its call button dials through
 * CallHotlineListener and its cancel button just closes it. The back button and the hardware back
 * key both finish the screen.
 */
package com.draneza.boceasypay.motion.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;

/**
 * 描述：设置关于 
 * 
 */
public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {
	private TextView versionText;
	private TextView phoneText;
	private Button backButton;

	@Override
	public void initData() {
		// Underlining the number marks it as something the user can tap.
		phoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		versionText.setText("版本号：" + ApiEndpoints.APP_VERSION);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		phoneText.setOnClickListener(this);
	}

	@Override
	public void initView() {
		versionText = (TextView) findViewById(R.id.tvVersion);
		backButton = (Button) findViewById(R.id.setaboutback);
		phoneText = (TextView) findViewById(R.id.tvPhone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setaboutback:
			this.finish();
			break;
		case R.id.tvPhone: // 拨打电话
			// showDialog is the managed-dialog API: the first call for an id goes through
			// onCreateDialog, and later calls reuse the dialog created then.
			this.showDialog(1); // 生成对话框
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.setting_about, null);
		this.setContentView(rootView);

		this.initView();
		this.initData();
		this.initListener();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this); // 生成对话框
			builder.setTitle("提示:");
			builder.setMessage("电话：40000-00000");

			builder.setPositiveButton("拨打电话", new CallHotlineListener(this));

			builder.setNeutralButton("取消", new CancelDialogListener(this));

			dialog = builder.create();

		}
		// Every id other than 1 yields null, so only dialog 1 can be shown.
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
