/*
 * Offers two ways to cancel an account: a phone call confirmed through a managed dialog, or
 * opening LogoffNativeactivity for in-app cancellation. onCreate inflates the layout, then runs
 * initView, initData and initListener in that order, so the buttons are found before listeners are
 * attached to them.
 */
package com.draneza.boceasypay.motion.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;

public class LogoffActivity extends BaseActivity implements View.OnClickListener{
	private Button btnBack;
	private Button btnLogoffPhone;
	private Button btnLogoffNative;

	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
		btnBack.setOnClickListener(this);
		btnLogoffPhone.setOnClickListener(this);
		btnLogoffNative.setOnClickListener(this);
		
	}

	@Override
	public void initView() {
		btnBack=(Button)findViewById(R.id.btnBack);
		btnLogoffPhone=(Button)findViewById(R.id.btnLogoffPhone);
		btnLogoffNative=(Button)findViewById(R.id.btnLogoffNative);
	}

	@Override
	public void onClick(View v) {
		// The back button closes this screen, the phone button shows dialog id 1 (built by
		// onCreateDialog), and the native button opens the in-app flow.
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnLogoffPhone:
			showDialog(1);
			break;
		case R.id.btnLogoffNative:
			startActivity(new Intent(LogoffActivity.this, LogoffNativeactivity.class));
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.logoff_way_selected, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog=null;
		// Only id 1 is built here; any other id returns null.
		if(id==1){
			AlertDialog.Builder builder=new AlertDialog.Builder(LogoffActivity.this);
			builder.setTitle("提示:");
			builder.setMessage("您是否确认拨打?");
			builder.setPositiveButton("是",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_CALL dials at once instead of opening the dialer, so the platform's
					// call-phone permission must be granted.
					Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"4005550100"));
					startActivity(intent);
				}
			});
			// The empty listener still closes the dialog, because AlertDialog buttons dismiss it
			// by default.
			builder.setNeutralButton("否",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog=builder.create();
		}
		return dialog;
	}
}
