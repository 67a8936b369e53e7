/*
 * Shows the merchants where a given coupon can be used, page by page, and opens a merchant's
 * detail screen on tap. initData reads txnNo and ticketNo and requests page 1; "more" asks for the
 * next page, while retry first steps the counter back so the failed page is fetched again.
 * callback switches between the list and failLayout: timeouts, data errors and parse exceptions
 * show failLayout. An accumulated list that is empty reuses failLayout with retry hidden and a
 * no-data text; otherwise the list is shown and the adapter is created or refreshed.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.merchant.activity.MerchantDetail;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.ImageLoader;
import com.draneza.boceasypay.saf.util.MessageUtils;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 显示满足消费券使用要求的商家列表。
 * 
 */
public class QRSuitMerchantActivity extends BaseActivity implements OnClickListener, OnItemClickListener{
	private static final String TAG = "QRSuitMerchantActivity";
	Context context = this;
	private Button backButton, retryButton;
	private TextView emptyText;
	private RelativeLayout failLayout;  // 网络失败布局
	private MerchantAdapter merchantAdapter;    // 适配器
	private View footerView;
	private Button moreButton;
	private LinearLayout emptyLayout;

	List<HashMap<String, String>>  merchants;	// 商家列表
	ListView merchantList;						    // 商家列表控件
	/**
	 * The pre-increment in requestMerchantList makes this the page just requested; failures leave
	 * it there, and only the retry button steps it back.
	 */
	private int currentPage = 0;					// 当前页码
	private boolean footerAdded = false;			// 是否有更多按钮	

	// 消费券编号
	private String ticketNo;
	// txnNo号
	private String txnNo;
	ImageLoader dataHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(context, R.layout.qrcode_suit_merchant, null);
		setContentView(rootView);

		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		backButton = (Button) this.findViewById(R.id.btnBack);
		merchantList = (ListView) this.findViewById(R.id.lvSuitMerchant);
		failLayout = (RelativeLayout) this.findViewById(R.id.lytFail);
		retryButton = (Button) this.findViewById(R.id.btnRetry);
		emptyText = (TextView) this.findViewById(R.id.textView1);
		emptyLayout = (LinearLayout) this.findViewById(R.id.lytNoData);
		footerView= View.inflate(context, R.layout.btn_more_item, null);
		moreButton = (Button) footerView.findViewById(R.id.BtnMore);
	}

	/**
	 * 初始化并显示加载数据。
	 */
	@Override
	public void initData() {
		Intent intent = getIntent();
		txnNo = intent.getStringExtra("txnNo");
		ticketNo = intent.getStringExtra("ticketNo");
		dataHelper = new ImageLoader();
		requestMerchantList();
	}

	/**
	 * 申请优惠商家列表信息。
	 */
	private void requestMerchantList() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>(); 
		nvps.add(new BasicNameValuePair("txnId", "1APP180104"));
		nvps.add(new BasicNameValuePair("txnNo", txnNo));
		nvps.add(new BasicNameValuePair("ticketNo", ticketNo));
		// Same paging rule as the ticket list: the counter is pre-incremented, so page numbers
		// start at 1; a retry steps it back to ask for the failed page again.
		nvps.add(new BasicNameValuePair("currPage", String.valueOf(++currentPage)));
		sendPostRequest(nvps, QRSuitMerchantActivity.this, "/planarMerchantList.do", 1);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		merchantList.setOnItemClickListener(this);
	}

	/**
	 * 网络交易回调操作。
	 */
	@Override
	public void callback(Integer taskId, String tag, String result) {
		super.callback(taskId, tag, result);
		MessageUtils.show(context, 1, TAG, result);	
		// Timeout and data error both hide the list and show failLayout, from which the user can
		// retry.
		if (-2 == taskId) { // 网络超时
			merchantList.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
		} else if (-1 == taskId) { // 数据异常
			merchantList.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
		} else if (-3 == taskId) {}  // 其他错误
		else if (taskId == 0) { // 正常执行
			if (!TextUtils.isEmpty(result)) {
				if (tag.equals("/planarMerchantList.do")) { // 获取配券满足的商家列表
					try {
						Map<String,Object> resultMap = JsonParser.parse(result);
						// A non-null result from ResponseChecker ends handling here, before the
						// list is touched.
						if (null != (ResponseChecker.check(this, result, cacheBean, 0))) {
							return;
						}	

						String isNum = (String) resultMap.get("isNum");
						// The footer follows the same rule as the coupon list: it is added once
						// when the first page reports more data and removed when a later page
						// reports none.
						if ("true".equals(isNum) && 1 == currentPage && !footerAdded) {
							merchantList.addFooterView(footerView);
							footerAdded = true;
						}
						if ("false".equals(isNum) && 1 != currentPage) {
							merchantList.removeFooterView(footerView);
						}
						if (1 == currentPage) {
							// Page 1 replaces the list and later pages append to it; if the reply
							// has no merchantList, merchants becomes null and the empty check
							// below is skipped.
							merchants = (List<HashMap<String, String>>) resultMap.get("merchantList");  
						} else {
							merchants.addAll((List<HashMap<String, String>>) resultMap.get("merchantList"));
						}
						//当结果为空时显示
						if(merchants!=null && merchants.size()==0){
							merchantList.setVisibility(View.GONE);
							failLayout.setVisibility(View.VISIBLE);
							// Retry is hidden because an empty result is not an error, and
							// failLayout is reused to show the no-data text.
							retryButton.setVisibility(View.GONE);
							emptyText.setText("暂无信息！");
						}else {
							merchantList.setVisibility(View.VISIBLE);
							failLayout.setVisibility(View.GONE);
							if (merchantAdapter==null) {
								merchantAdapter = new MerchantAdapter(this);
								merchantList.setAdapter(merchantAdapter);
							} else {
								merchantAdapter.notifyDataSetChanged();							
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						merchantList.setVisibility(View.GONE);
						failLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				this.finish();
				break;
				
			case R.id.BtnMore:
				requestMerchantList();
				break;
				
			case R.id.btnRetry:
				// Stepping back before the request makes the pre-increment ask for the same page:
				// a failed first page leaves the counter at 1, retry sets it to 0, and the request
				// sends 1 again.
				currentPage--;
				requestMerchantList();
				break;
				
			default:
				break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the adapter and is cast to a map; its merchantId is passed to
		// MerchantDetail as "merId", with showQrBtn set to 0.
		Map<String, String> item = (Map<String, String>) merchantAdapter.getItem(position);
		Intent goMerchantInforIntent = new Intent();
		goMerchantInforIntent.setClass(this, MerchantDetail.class);
		goMerchantInforIntent.putExtra("showQrBtn", 0);
		goMerchantInforIntent.putExtra("merId", item.get("merchantId"));
		startActivity(goMerchantInforIntent);
	}
}
