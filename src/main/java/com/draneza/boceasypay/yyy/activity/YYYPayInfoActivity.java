/*
 * Lists the orders cached in cacheBean in a ListView through AccountInfoAdapter, and hands
 * back-button and item clicks to PayInfoBackListener and PayInfoItemClickListener. onCreate calls
 * initView before initData, because initData sets the adapter on the ListView that initView finds.
 */
package com.draneza.boceasypay.yyy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.yyy.model.TransInfo;

import java.util.List;

public class YYYPayInfoActivity extends BaseActivity {
	private AccountInfoAdapter accountAdapter;
	private List<TransInfo> accountList;
	private ListView accountListView;
	private Button backButton;
	private TextView titleView;
	@Override
	public void initData() {
		// The adapter gets the list returned by cacheBean.getOrders, read once here when the
		// screen is created.
		accountList = cacheBean.getOrders();
		accountAdapter = new AccountInfoAdapter(this, this, accountList);
		accountListView.setAdapter(accountAdapter);
		titleView.setText("付款账号");
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(new PayInfoBackListener(this));
		accountListView
				.setOnItemClickListener(new PayInfoItemClickListener(this));
	}

	@Override
	public void initView() {
		backButton = (Button) findViewById(R.id.btnBack);
		titleView = (TextView) findViewById(R.id.tvTitle);
		accountListView = (ListView) findViewById(R.id.lvAccountInfo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(YYYPayInfoActivity.this);
		rootView = inflater.inflate(R.layout.accountinfo_pay, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}
}
