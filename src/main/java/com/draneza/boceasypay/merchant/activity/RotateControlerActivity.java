/*
 * Hosts two embedded activities in an ActivityGroup: MerchantActivity under id "A" and
 * MerchantLocation under id "B". Both get the same "which" entry point. Their decor views are
 * handed to MapListFlipLayout with 1000 so the screen can flip between list and map. The title
 * depends on the entry point.
 */
package com.draneza.boceasypay.merchant.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.merchant.map.MapListFlipLayout;

@SuppressWarnings("deprecation")
public class RotateControlerActivity extends ActivityGroup{
	private MapListFlipLayout mapView;
	private Button backButton;
	private TextView titleView;

	private void findViews(){

		backButton = (Button)findViewById(R.id.btnBack);
		titleView = (TextView)findViewById(R.id.tvTitle);
		mapView = (MapListFlipLayout)findViewById(R.id.mView);
	}
	private void bindListeners(){
		backButton.setOnClickListener(new RotateControlerClickListener(this));
	}
	
	private void setupTabs() {		
	
		
		LocalActivityManager mlam = getLocalActivityManager();
		Intent intent = getIntent();
		String btnHotType = intent.getStringExtra("btnHotType");
		String hotType = intent.getStringExtra("hotType");
		
		
		// A missing "which" extra means the "hot" entry point.
		String which = (intent.getStringExtra("which")) == null ? "hot" : intent.getStringExtra("which");
		String fromQR = intent.getStringExtra("qrCode");
		Intent intent1 = new Intent(RotateControlerActivity.this, MerchantActivity.class);
		intent1.putExtra("hotType", hotType);
		intent1.putExtra("btnHotType", btnHotType);
		intent1.putExtra("which", which);
		
		// Only MerchantActivity receives the hot-type extras; MerchantLocation gets just "which".
		Window w1 = mlam.startActivity("A", intent1);
		View view1 = w1.getDecorView();
		Intent intent2 = new Intent(RotateControlerActivity.this, MerchantLocation.class);
		  
		intent2.putExtra("which", which);
		Window w2 = mlam.startActivity("B", intent2);
		View view2 = w2.getDecorView();
		 
		mapView.setupFlipViews(view1,view2,1000,getWindow().getDecorView(),which);
		 // "near" takes precedence over the QR-code origin when choosing the title.
		 if("near".equals(which)){
			 titleView.setText("附近商户");
		 }else if("qrCode".equals(fromQR)){
			 titleView.setText("合作商户");
		 }else{
			 titleView.setText("热门商户");
		 }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rotate_controler_layout);
		findViews();
		bindListeners();
		setupTabs();
	}
}
