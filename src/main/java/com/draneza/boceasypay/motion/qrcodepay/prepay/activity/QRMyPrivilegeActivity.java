/*
 * Lists the user's coupons for one card, one page at a time, and returns the one the user taps to
 * the caller. initData reads the card number, the type and, for type 0, a merchant id, then
 * requests the first page; the footer "more" button requests the next. callback turns the reply
 * into ticketList, replacing it on page 1 and appending on later pages, and creates the adapter
 * once before only refreshing it. A tap copies the item's fields into a RESULT_OK intent and
 * finishes, so the caller must start this screen for a result to receive them.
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

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的优惠券。
 * 
 */
public class QRMyPrivilegeActivity extends BaseActivity implements OnClickListener,OnItemClickListener{

	private static final String TAG = "QRMyPrivilegeActivity";
	private Context context = this;
	private Button backButton;
	private ListView privilegeList;					
	/**
	 * onItemClick indexes this list directly by the tapped position, so it has to hold every page
	 * loaded so far in display order.
	 */
	List<HashMap<String, String>> ticketList;		// 优惠券列表
	private PrivilegeAdapter privilegeAdapter; 	// 适配器
	private int pageSize = 10;
	private View footerView;
	private Button moreButton;
	private LinearLayout emptyLayout;
	
	// 卡号
	private String cardNo; 
	// 客户号
	private String cusId = null;
	// 类型
	private int typeQr;
	// 当前页号
	private int currentPage = 0;
	// 是否已添加更多页面
	private boolean footerAdded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(context, R.layout.qrcode_my_privilege_activity, null);
		setContentView(rootView);

		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		backButton = (Button) this.findViewById(R.id.btnBack);
		privilegeList = (ListView) this.findViewById(R.id.lvPrivilege);
		footerView= View.inflate(context, R.layout.btn_more_item, null);
		moreButton = (Button) footerView.findViewById(R.id.BtnMore);
		emptyLayout = (LinearLayout) this.findViewById(R.id.lytNoData);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		privilegeList.setOnItemClickListener(this);
		moreButton.setOnClickListener(this);
	}

	/**
	 * 初始化并显示加载数据。
	 */
	@Override
	public void initData() {
		Intent privilegeIntent = getIntent();
		// The card number arrives under the extra key "dec_credit_card".
		cardNo = privilegeIntent.getStringExtra("dec_credit_card");
		MessageUtils.show(context, 1, TAG, cardNo);
		typeQr = privilegeIntent.getIntExtra("TYPE_QR", 0);
		// cusId is filled only for type 0; for any other type it stays null and is sent as a null
		// value.
		if (typeQr==0) {
			cusId = privilegeIntent.getStringExtra("merchId");
			
		}
		requestTicketList();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				this.finish();
				break;
				
			case R.id.BtnMore:
				requestTicketList();
				break;
				
		default:
			break;
		}
		
	}
	
	/**
	 * 根据条件查询消费券列表。
	 */
	private void requestTicketList() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("txnId", "1APP180101"));
		nvps.add(new BasicNameValuePair("cardNo", cardNo));  // 卡号
		nvps.add(new BasicNameValuePair("cusId", cusId));    // 客户号
		// The page number advances before the request is sent and steps back if the request fails,
		// so the first call sends "1" and each later call sends the next page.
		nvps.add(new BasicNameValuePair("currPage", String.valueOf(++currentPage)));
		sendPostRequest(nvps, QRMyPrivilegeActivity.this, "/planarTicketList.do", 1);
	}

	@Override
	public void callback(Integer taskId, String tag, String result) {
		super.callback(taskId, tag, result);
		MessageUtils.show(context, 1, TAG, result);				
		// Any non-zero task id rolls the page counter back, so the next "more" tap asks for the
		// same page again: if page 2 times out, the counter drops from 2 to 1 and the next request
		// sends 2 again.
		if (taskId != 0) {
			currentPage--;
		}
		if (taskId == -2) { 		// 网络超时
			DialogHelper.showMessage(QRMyPrivilegeActivity.this, getResources().getString(R.string.exception_data)); 
		} else if (-3 == taskId) {  // 其他错误
		} else if (-1 == taskId) { // 数据异常
			DialogHelper.showMessage(QRMyPrivilegeActivity.this ,getResources().getString(R.string.exception_data));
		} else if (taskId == 0){   // 正常执行
			if (!TextUtils.isEmpty(result)) {
				if (tag.equals("/planarTicketList.do")) { // 根据类型获取消费券列表
					try {
						Map<String,Object> resultMap = JsonParser.parse(result);
						// 其他状态码交由应用统一处理
						if (resultMap.get("stat") != null && !"99".equals((String)resultMap.get("stat")) && !"00".equals((String)resultMap.get("stat")))
						{
							appBean.getAppCache().handleStatus((String)resultMap.get("stat"), (String) resultMap.get("result"), this);
							return;
						}
						// Status "99" gets here and shows the server's result text; a reply with
						// no stat at all is treated as success.
						if(resultMap.get("stat")!=null &&!"00".equals((String) resultMap.get("stat"))){
							DialogHelper.showMessage(context,  (String) resultMap.get("result"));
							return;
						}
						String isNum = (String) resultMap.get("isNum");
						// isNum "true" on the first page means more pages exist, so the footer
						// button is attached.
						if ("true".equals(isNum) && 1 == currentPage && !footerAdded) {
							privilegeList.addFooterView(footerView);
							footerAdded = true;
						}
						// isNum "false" on a later page removes the footer; on page 1 there is
						// nothing to remove because the footer is only added from a first-page
						// reply.
						if ("false".equals(isNum) && 1 != currentPage) {
							privilegeList.removeFooterView(footerView);
						}
						// This only hides the list when the first page comes back empty; nothing
						// here makes the list visible again.
						if (1 == currentPage) {
							updateEmptyState((List<HashMap<String, String>>)resultMap.get("ticketList"));
						}
						if(1==currentPage){
							// Page 1 replaces the list outright; later pages append, which needs
							// the earlier list to be non-null, otherwise addAll throws and the
							// catch below shows the data error.
							ticketList = (List<HashMap<String, String>>) resultMap.get("ticketList");
						} else{
							ticketList.addAll((List<HashMap<String, String>>) resultMap.get("ticketList"));
						}
						// The adapter is created on the first successful page and only notified
						// afterwards, so later pages reuse the same adapter.
						if (privilegeAdapter==null) {
							privilegeAdapter = new PrivilegeAdapter(this);
							privilegeList.setAdapter(privilegeAdapter);
						} else {
							privilegeAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
						DialogHelper.showMessage(QRMyPrivilegeActivity.this, getResources().getString(R.string.exception_data));
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position is used as an index into ticketList without any range check.
		Map<String, String> item = ticketList.get(position);
		String actId = item.get("actId");
		String actTopic = item.get("actTopic");
		String ticketNo = item.get("ticketNo");
		String actStartDt = item.get("actStartDt");
		String actEndDt = item.get("actEndDt");
		String useNum = item.get("useNum");
		String maxNum = item.get("maxNum");
		Intent intent = new Intent();
		intent.putExtra("actId", actId);
		intent.putExtra("actTopic", actTopic);
		intent.putExtra("ticketNo", ticketNo);
		intent.putExtra("actStartDt", actStartDt);
		intent.putExtra("actEndDt", actEndDt);
		intent.putExtra("useNum", useNum);
		intent.putExtra("maxNum", maxNum);
		// The caller receives the coupon's activity id, topic, ticket number, start and end, and
		// use and max counts, all as strings taken from the clicked item.
		setResult(RESULT_OK, intent);
		this.finish();		
       }
	
	/**
	 * Takes the page-1 list; null or an empty list hides the ListView and shows the no-data
	 * layout, and any other list changes nothing.
	 */
	private void updateEmptyState(List<HashMap<String, String>> ticketList){
		if(ticketList==null || ticketList.size()==0){
			privilegeList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

}
