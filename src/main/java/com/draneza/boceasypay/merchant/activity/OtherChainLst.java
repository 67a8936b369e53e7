/*
 * List screen for the other merchants of a chain. onCreate inflates the layout and runs initView,
 * initListener and initData in that order; initData reads the chain and merchant ids from the
 * intent and starts loading at once, so the views must exist first. Loading runs in an
 * OtherChainLoader behind a progress dialog. Tapping a row opens MerchantDetail through
 * buildDetailIntent, and the result writes a new average back into that row of merchantList.
 */
package com.draneza.boceasypay.merchant.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.merchant.adapter.MerchantListAdapter;
import com.draneza.boceasypay.merchant.image.ImageLoader;
import com.draneza.boceasypay.merchant.image.StringList;
import com.draneza.boceasypay.core.AppBean;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.parser.XmlResponseParser;
import com.draneza.boceasypay.saf.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OtherChainLst extends BaseActivity {
	ListView listView;
	LinearLayout loadFailLayout;
	TextView loadFailInfo;
	Button retryButton;
	private Button settingButton;
	private Button backButton;

	private TextView titleView;

	String chainId;
	String merchantId;

	StringList merchantService;
	XmlResponseParser helper = null;
	HttpRequester cache = null;
	int pageNo = 1;
	Boolean loading = false;

	ProgressDialog progressDialog;
	MerchantListAdapter adapter;
	private static final String noDataMsg = "没有找到您要的内容!";
	private static final String loadFailMsg = "加载失败，请稍后";
	private AppBean appBean;
	ImageLoader loader;
	/**
	 * One map per list row, in the same order as the rows. Item clicks and onActivityResult index
	 * this list by row position.
	 */
	List<Map<String, String>> merchantList;
	public int position;
	

	/**
	 * The dialog cannot be dismissed by touching outside it. The loader is started with 0.
	 */
	final void loadMerchants() {
		progressDialog = ProgressDialog.show(this, "请稍等", "正在获取商户列表...");
		progressDialog.setCanceledOnTouchOutside(false);
		OtherChainLoader loader = new OtherChainLoader(this);
		loader.execute(0);
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.lvOtherChain);
		loadFailLayout = (LinearLayout) findViewById(R.id.other_mer_list_loadFailLayout);
		loadFailInfo = (TextView) findViewById(R.id.tvLoadFailInfo);
		retryButton = (Button) findViewById(R.id.btnRetry);
		settingButton = (Button) findViewById(R.id.btnSetting);
		settingButton.setVisibility(View.INVISIBLE);
		backButton = (Button) findViewById(R.id.btnBack);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("其他连锁");
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(new OtherChainClickListener(this));
		retryButton.setOnClickListener(new OtherChainClickListener(this));
		listView.setOnScrollListener(new OtherChainScrollListener(this));
		listView.setOnItemClickListener(new OtherChainItemClickListener(this));
	}

	@Override
	public void initData() {
		merchantList = new ArrayList<Map<String, String>>();
		chainId = getIntent().getStringExtra("merchChainId");
		merchantId = getIntent().getStringExtra("merchId");
		merchantService = new StringList();
		appBean = (AppBean) getApplication();
		cache = appBean.getDefaultCache();
		helper = new XmlResponseParser();
		loader = new ImageLoader(this, 1, R.drawable.default_icon);
		loadMerchants();
	}

	/**
	 * Copies the row's fields into MerchantDetail extras under new names: "merchNm" becomes
	 * "merchanName" and "merchId" becomes "merId". A missing map key yields a null extra, and a
	 * position outside the list throws IndexOutOfBoundsException.
	 */
	final Intent buildDetailIntent(int position) {
		Map<String, String> merMap = merchantList.get(position);
		String merchId = merMap.get("merchId");
		String merchanName = merMap.get("merchNm");
		String merchImgUrl = merMap.get("merchImgUrl");
		String average = merMap.get("average");
		String cutContentBrief = merMap.get("cutContentBrief");
		String distance = merMap.get("MerchantDistance");
		String merType = merMap.get("merType");
		Intent detailIntent = new Intent(OtherChainLst.this, MerchantDetail.class);
		detailIntent.putExtra("fromApply", "fromApply");
		detailIntent.putExtra("merchanName", merchanName);
		detailIntent.putExtra("merchImgUrl", merchImgUrl);
		detailIntent.putExtra("average", average);
		detailIntent.putExtra("cutContentBrief", cutContentBrief);
		detailIntent.putExtra("distance", distance);
		detailIntent.putExtra("merId", merchId);
		detailIntent.putExtra("merType", merType);
		return detailIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(OtherChainLst.this, R.layout.otherchain, null);
		setContentView(rootView);
		initView();
		initListener();
		initData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is the row position set by OtherChainItemClickListener, so the returned
		// average is stored in that row. resultCode 0 is the value of RESULT_CANCELED.
		if(resultCode == 0 && data != null){
			String newAverage = data.getStringExtra("newAverage");
			merchantList.get(requestCode).put("average", newAverage);
			if(null != adapter){
				adapter.notifyDataSetChanged();
			}
		}
	}

}
