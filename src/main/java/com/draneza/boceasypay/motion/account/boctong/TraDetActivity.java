/*
 * Shows a user's transaction records in three tabs, all, spending and income, chosen by flag 0, -1
 * and 1; each tab has its own ListView, backing list, adapter and page counter. initData and
 * refreshData post to "/zytTransInfo.do" and push the current flag onto reqFlags. callback pops
 * that flag and drops the reply if the user has since switched tabs; otherwise it appends the
 * returned rows to the current tab's list and updates that tab's footer and page counter. onCreate
 * must run initView before initData and initListener, as both use the views it finds. Tapping a
 * row opens TradeDetailActivity with that row's fields.
 */
package com.draneza.boceasypay.motion.account.boctong;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.json.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 交易明细主页面
 */
public class TraDetActivity extends BaseActivity implements View.OnClickListener {


	Button btnBack, btnAll, btnOutPlay, btnInCome, btnMore,btnRetry;

	TextView tvTitle, tvNoRecord;

	LinearLayout lytExceptionTips,lytBody;
	RelativeLayout lytLoadingTip;

	/**
	 * One list per tab; onClick shows only the list of the selected tab and hides the other two.
	 */
	ListView lvTransRecordAll, lvTransRecordPay, lvTransRecordCome;

	/**
	 * One footer, holding btnMore and progressBarAddMore, is shared by all three lists, so its
	 * text and spinner are reset on each tab switch.
	 */
	View footView;
	ProgressBar progressBarAddMore;

	/**
	 * Rebuilt for every request, so parameters never carry over between tabs or pages.
	 */
	List<NameValuePair> traInfo;

	/**
	 * Each adapter stays null until its tab's first non-empty page arrives and is kept afterwards.
	 */
	TradeDetAdapter recAdapterAll, recAdapterPay, recAdapterCome;

	LayoutInflater inflater;

	//交易类型标识,0为全部，-1为支出，1为收入
	int flag = 0;
	// 当前页码
	int currPageAll = 1, currPagePay = 1, currPageCome = 1;
	// Tab flag of each request still waiting for a response, in send order.
	List<Integer> reqFlags = new ArrayList<Integer>();

	/**
	 * Each list keeps every row loaded so far for its tab, page after page; the adapters hold
	 * these same list objects.
	 */
	List<Map<String, String>> listAll = new ArrayList<Map<String, String>>(),
			listPay = new ArrayList<Map<String, String>>(), listCome = new ArrayList<Map<String, String>>();

	

	/**
	 * initView must come first: initData and initListener both use the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.tra_det_activity,
				null);
		setContentView(rootView);
		// 初始化
		initView();
		// 初始化数据
		initData();
		// 监听
		initListener();
		
	}

	/**
	 * listview条目监听
	 */
	final void ListViewItemListener(int index) {
		// Picks the row from the backing list of the tab shown now; the position indexes that list
		// directly, since the footer sits after the rows.
		Map<String, String> item = null;
		switch (flag) {
		case -1:
			item = listPay.get(index);
			break;
		case 0:
			item = listAll.get(index);
			break;
		case 1:
			item = listCome.get(index);
			break;
		}
		// TradeDetailActivity reads transDate, money, cardNo and flag from these extras.
		Intent intent = new Intent(TraDetActivity.this,
				TradeDetailActivity.class);

		intent.putExtra("zytCardNo", item.get("zytCardNo"));
		intent.putExtra("cardNo", item.get("cardNo"));
		intent.putExtra("transDate", item.get("transDate"));
		intent.putExtra("money", item.get("money"));
		intent.putExtra("flag", item.get("flag"));
		TraDetActivity.this.startActivity(intent);
	}
	

	/**
	 * 加载失败时显示相应的提示
	 */
	private void loadFail(int currPage) {
		// currPage 1 means the first page failed, so the lists give way to the exception tips; for
		// a later page the loaded rows stay and only the footer button turns into a retry prompt.
		if(currPage ==1){
			if(lytExceptionTips.getVisibility() == View.GONE&&currPage ==1){
				lytExceptionTips.setVisibility(View.VISIBLE);
			}
			lvTransRecordAll.setVisibility(View.GONE);
			lvTransRecordPay.setVisibility(View.GONE);
			lvTransRecordCome.setVisibility(View.GONE);
			
		}else{
			// Pressing btnMore again calls refreshData with the unchanged page counter, so the
			// same page is asked for again.
			btnMore.setText("加载失败,点击重试");
			progressBarAddMore.setVisibility(View.GONE);
		}
		
	}


	/**
	 * Requests the next page of the current tab, using the page counter that callback advances
	 * after each successful page.
	 */
	final void refreshData() {

		traInfo = new ArrayList<NameValuePair>();
		traInfo.add(new BasicNameValuePair("txnId",
				"1ZYT000005"));
		traInfo.add(new BasicNameValuePair("userId", cacheBean.getUserId()));
		traInfo.add(new BasicNameValuePair("startTime", ""));
		traInfo.add(new BasicNameValuePair("endTime", ""));
		traInfo.add(new BasicNameValuePair("flag", String.valueOf(flag)));
		int currPage =1;
		switch (flag) {
		case -1:
			currPage = currPagePay;
			break;
		case 0:
			currPage = currPageAll;

			break;
		case 1:
			currPage = currPageCome;
			break;
		}
		
		// Pushed before the send so callback finds an entry for this request; while reqFlags is
		// non-empty, the more button ignores taps.
		reqFlags.add(flag);
		// The first page goes out without a currPage parameter; later pages name it, e.g.
		// currPagePay 3 sends currPage "3".
		if (currPage == 1) {
			myNetwork
					.send(traInfo, this, "/zytTransInfo.do", 1);
		} else {
			traInfo.add(new BasicNameValuePair("currPage", currPage+""));
			myNetwork
					.send(traInfo, this, "/zytTransInfo.do", 0);
		}

	}

	/**
	 * Handles each reply to a request from initData or refreshData, always against the tab
	 * selected at the time the reply arrives.
	 */
	@SuppressWarnings("null")
	@Override
	public void callback(Integer code, String msg, String result) {
		super.callback(code, msg, result);
		// Hidden for every reply, including one dropped just below.
		lytLoadingTip.setVisibility(View.GONE);
		// Responses are matched to requests in send order; one for a tab no longer shown is dropped.
		if (!reqFlags.isEmpty() && reqFlags.remove(0) != flag) {
			return;
		}
		//获取到当前请求的是第几页
		int currPage = 1;
		// The counter is read before any increment below, so it is the page this reply answers;
		// e.g. after one successful page of the all tab, currPageAll is 2 and the next reply is
		// treated as page 2.
		switch (flag) {
		case -1:
			currPage = currPagePay;
			break;
		case 0:
			currPage = currPageAll;

			break;
		case 1:
			currPage = currPageCome;
			break;
		}
		// Codes -1 and -2 are handled as a failed load without parsing the result; an empty result
		// with any other code changes nothing but the loading tip.
		if(code== -1||code==-2){
			loadFail(currPage);
		}else{
			if (!TextUtils.isEmpty(result)) {
				try {
					Map<String, Object> map = JsonParser
							.parse(result);
					// The reply is read as head.stat plus body.isNum and body.transList; only stat
					// "00" counts as success, and any other value goes to loadFail.
					String stat = ((Map<String, String>) map.get("head"))
							.get("stat");
					Map<String, Object> bodyMap = (Map<String, Object>) map
							.get("body");
					if ("00".equals(stat)) {
						if(lytExceptionTips.getVisibility() == View.VISIBLE){
							lytExceptionTips.setVisibility(View.GONE);
							
						}
						// 接收数据成功的回调
						//判断是否还有更多
						Boolean isNum = (Boolean) bodyMap.get("isNum");
						
						// isNum true means more pages remain, so the counter moves on and the
						// footer is attached once; false removes the footer, so no further page
						// can be asked for. Example: an income first page with isNum true leaves
						// currPageCome at 2 with the footer shown.
						if (isNum ) {
							btnMore.setText("点击查看更多");
							progressBarAddMore.setVisibility(View.GONE);
							switch (flag) {
							case -1:
								currPagePay ++;
								 if(lvTransRecordPay.getFooterViewsCount() == 0){
									 lvTransRecordPay.addFooterView(footView);
								 }
								
								break;
							case 0:
								currPageAll ++;
								 if(lvTransRecordAll.getFooterViewsCount() == 0){
									 lvTransRecordAll.addFooterView(footView);
								 }
								break;
							case 1:
								currPageCome ++;
								 if(lvTransRecordCome.getFooterViewsCount() == 0){
									 lvTransRecordCome.addFooterView(footView);
								 }
								break;
							}
						}else{
							switch (flag) {
							case -1:
								if(lvTransRecordPay.getFooterViewsCount() > 0){
									lvTransRecordPay.removeFooterView(footView);
								}
								
								break;
							case 0:
								if(lvTransRecordAll.getFooterViewsCount() > 0){
									lvTransRecordAll.removeFooterView(footView);
								}
								break;
							case 1:
								if(lvTransRecordCome.getFooterViewsCount() > 0){
									lvTransRecordCome.removeFooterView(footView);
								}
								break;
							}
							
						}
						
						// Rows are appended to the current tab's list, so earlier pages stay above
						// the new ones.
						List<Map<String, String>> mapList = (List<Map<String, String>>) bodyMap.get("transList");
						if (mapList != null && mapList.size() > 0) {
							if(tvNoRecord.getVisibility() == View.VISIBLE){
								tvNoRecord.setVisibility(View.GONE);
							}
							// 获取交易明细数据
							if (flag == 0) {
								listAll.addAll(mapList);
								if (lvTransRecordAll.getVisibility() == View.GONE) {
									lvTransRecordAll
											.setVisibility(View.VISIBLE);
								}
								// The adapter is created in this same branch the first time its
								// tab's list gets rows, so onClick can call the adapter of any tab
								// whose list is non-empty.
								if (recAdapterAll == null) {
									recAdapterAll = new TradeDetAdapter(this,
											listAll);
									lvTransRecordAll.setAdapter(recAdapterAll);
								} else {
									recAdapterAll.refreshData(listAll);
								}
								
							} else if (flag == -1) {
								listPay.addAll(mapList);
								if (lvTransRecordPay.getVisibility() == View.GONE) {
									lvTransRecordPay
											.setVisibility(View.VISIBLE);
								}
								if (recAdapterPay == null) {
									recAdapterPay = new TradeDetAdapter(this,
											listPay);
									lvTransRecordPay.setAdapter(recAdapterPay);
								} else {
									recAdapterPay.refreshData(listPay);
								}
							} else if (flag == 1) {
								listCome.addAll(mapList);
								if (lvTransRecordCome.getVisibility() == View.GONE) {
									lvTransRecordCome
											.setVisibility(View.VISIBLE);
								}
								if (recAdapterCome == null) {
									recAdapterCome = new TradeDetAdapter(this,
											listCome);
									lvTransRecordCome.setAdapter(recAdapterCome);
								} else {
									recAdapterCome.refreshData(listCome);
								}
							}
						} else if (currPage == 1) {
							// An empty or missing transList on the first page hides all lists and
							// shows tvNoRecord.
							lvTransRecordAll.setVisibility(View.GONE);
							lvTransRecordCome.setVisibility(View.GONE);
							lvTransRecordPay.setVisibility(View.GONE);
							// 显示没有交易记录
							tvNoRecord.setVisibility(View.VISIBLE);
						}

					}else if("99".equals(stat)){
						//接受数据不成功的回调
						loadFail(currPage);
					} else{
						loadFail(currPage);
					}
				} catch (Exception e) {
					// Parse or cast failures are only printed; the views stay as they were, apart
					// from the loading tip already hidden.
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void initData() {
		tvTitle.setText("交易明细");
		// The first request is for page 1 of the all tab and, unlike refreshData, sends no
		// startTime or endTime.
		traInfo = new ArrayList<NameValuePair>();
		traInfo.add(new BasicNameValuePair("txnId",
				"1ZYT000005"));
		traInfo.add(new BasicNameValuePair("userId", cacheBean.getUserId()));
		traInfo.add(new BasicNameValuePair("flag", String.valueOf(flag)));
		// Registered so callback matches the first reply to this request.
		reqFlags.add(flag);
		myNetwork.send(traInfo, this, "/zytTransInfo.do", 1);

	}

	@Override
	public void initListener() {
		btnBack.setOnClickListener(this);
		btnAll.setOnClickListener(this);
		btnInCome.setOnClickListener(this);
		btnOutPlay.setOnClickListener(this);
		btnRetry.setOnClickListener(this);
		// All three lists go through ListViewItemListener, which picks the backing list by flag.
		lvTransRecordAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListViewItemListener(position);
			}
		});

		lvTransRecordPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListViewItemListener(position);
			}
		});

		lvTransRecordCome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListViewItemListener(position);
				
			}
		});
		
		//加载更多的监听事件
		btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while a request is still waiting for its response.
				if (!reqFlags.isEmpty()) {
					return;
				}
				// The spinner and text show until callback resets them on success or loadFail
				// changes them on failure.
				progressBarAddMore.setVisibility(View.VISIBLE);
 				btnMore.setText("载入中..");
				refreshData();
			}
		});
	}

	@Override
	public void initView() {
		// Footer views come from footView rather than the activity layout, so btnMore and
		// progressBarAddMore are found through it.
		lytBody =(LinearLayout) findViewById(R.id.lytBody);
		btnBack = (Button) findViewById(R.id.btnBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lytExceptionTips = (LinearLayout) findViewById(R.id.lytExceptionTips);
		lytLoadingTip = (RelativeLayout) findViewById(R.id.lytLoadingTip);
		btnRetry = (Button) findViewById(R.id.btnRetry);
		btnAll = (Button) findViewById(R.id.btnAll);
		btnOutPlay = (Button) findViewById(R.id.btnOutPlay);
		btnInCome = (Button) findViewById(R.id.btnInCome);

		lvTransRecordAll = (ListView) findViewById(R.id.lvTransRecordAll);
		// Null removes the dividers between rows.
		lvTransRecordAll.setDivider(null);
		lvTransRecordPay = (ListView) findViewById(R.id.lvTransRecordPay);
		lvTransRecordPay.setDivider(null);
		lvTransRecordCome = (ListView) findViewById(R.id.lvTransRecordCome);
		lvTransRecordCome.setDivider(null);
		tvNoRecord = (TextView) findViewById(R.id.tvNoRecord);
		
		inflater = LayoutInflater.from(TraDetActivity.this);
		// Inflated once and not attached to any list yet; callback adds it as a footer when a page
		// says more rows exist.
		footView =  inflater.inflate(R.layout.addmoreview,null);
		btnMore =(Button) footView.findViewById(R.id.btnMore);
		progressBarAddMore = (ProgressBar) footView.findViewById(R.id.progressBarAddMore);
		
	}

	/**
	 * Each tab button restyles the three tabs, sets flag, loads data if that tab has no rows yet
	 * or else redisplays its kept rows, and hides the other two lists; btnRetry repeats the
	 * current tab's request with its current page counter.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRetry:
			refreshData();
			break;
		case R.id.btnAll:
			btnAll.setBackgroundResource(R.drawable.tab_leftpress_duiduipeng);
			btnOutPlay.setBackgroundResource(R.drawable.tab_right_duiduipeng);
			btnInCome.setBackgroundResource(R.drawable.tab_mid_duiduipeng);
			btnAll.setTextColor(Color.parseColor("#ffffff"));
			btnOutPlay.setTextColor(Color.parseColor("#000000"));
			btnInCome.setTextColor(Color.parseColor("#000000"));
			flag = 0;
			// An empty list means the tab has never received rows, so a request is sent with that
			// tab's page counter, 1 unless an earlier reply advanced it.
			if(listAll.size() == 0){
				refreshData();
			}else{
				recAdapterAll.refreshData(listAll);
				if(lvTransRecordAll.getVisibility() == View.GONE){
					lvTransRecordAll.setVisibility(View.VISIBLE);
				}
				if(tvNoRecord.getVisibility() == View.VISIBLE){
					tvNoRecord.setVisibility(View.GONE);
				}
			}
			
			lvTransRecordCome.setVisibility(View.GONE);
			lvTransRecordPay.setVisibility(View.GONE);
			// The footer is shared, so a loading state left over from another tab is cleared here.
			btnMore.setText("点击查看更多");
			progressBarAddMore.setVisibility(View.GONE);
			break;
		case R.id.btnOutPlay:
			btnAll.setBackgroundResource(R.drawable.tab_left_duiduipeng);
			btnOutPlay.setBackgroundResource(R.drawable.tab_rightpress_duiduipeng);
			btnInCome.setBackgroundResource(R.drawable.tab_mid_duiduipeng);
			btnAll.setTextColor(Color.parseColor("#000000"));
			btnOutPlay.setTextColor(Color.parseColor("#ffffff"));
			btnInCome.setTextColor(Color.parseColor("#000000"));
			flag = -1;
			if(listPay.size() == 0){
				refreshData();
			}else{
				recAdapterPay.refreshData(listPay);
				if(lvTransRecordPay.getVisibility() == View.GONE){
					lvTransRecordPay.setVisibility(View.VISIBLE);
				}
				if(tvNoRecord.getVisibility() == View.VISIBLE){
					tvNoRecord.setVisibility(View.GONE);
				}
			}
			
			lvTransRecordAll.setVisibility(View.GONE);
			lvTransRecordCome.setVisibility(View.GONE);
			btnMore.setText("点击查看更多");
			progressBarAddMore.setVisibility(View.GONE);
			break;
		case R.id.btnInCome:
			btnAll.setBackgroundResource(R.drawable.tab_left_duiduipeng);
			btnOutPlay.setBackgroundResource(R.drawable.tab_right_duiduipeng);
			btnInCome.setBackgroundResource(R.drawable.tab_midpress_duiduipeng);
			btnAll.setTextColor(Color.parseColor("#000000"));
			btnOutPlay.setTextColor(Color.parseColor("#000000"));
			btnInCome.setTextColor(Color.parseColor("#ffffff"));
			flag = 1;
			if(listCome.size() == 0){
				refreshData();
			}else{
				recAdapterCome.refreshData(listCome);
				if(lvTransRecordCome.getVisibility() == View.GONE){
					lvTransRecordCome.setVisibility(View.VISIBLE);
				}
				if(tvNoRecord.getVisibility() == View.VISIBLE){
					tvNoRecord.setVisibility(View.GONE);
				}
			}
			
			lvTransRecordAll.setVisibility(View.GONE);
			lvTransRecordPay.setVisibility(View.GONE);
			btnMore.setText("点击查看更多");
			progressBarAddMore.setVisibility(View.GONE);
			break;
		}
	}

}
