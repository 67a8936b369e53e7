/*
 * Lists the user's transfer records under three tabs: all (recordType 0), pay (-1) and income (1).
 * Each tab has its own record list, adapter, list view and page counter. initData sends the first
 * query for the default tab. onClick either shows a tab's cached records or calls requestRecords,
 * and callback appends each returned page to that tab's list and manages a shared more footer.
 * Only one query is in flight at a time: requesting blocks new ones, and requestType lets callback
 * drop a reply for a tab no longer shown and fetch for the current tab instead.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.motion.p2p.adapter.RecordAdapter;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.json.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class P2PRecordActivity extends BaseActivity implements View.OnClickListener {
	Button backButton;// 返回
	Button allButton, payButton, incomeButton;// 显示所有,支出,收入三种记录的按钮
	TextView titleView;// 标题
	ListView allListView, payListView, incomeListView;// 显示所有,支出,收入三种记录的listview
	LinearLayout exceptionTips;// 网络异常
	Button retryButton;// 重新加载
	TextView noRecordView;// 该记录为空
	View footerView;// 点击查看更多
	Button moreButton;
	ProgressBar moreProgress;// 等待刷新动画
	LayoutInflater inflater;
	RecordAdapter allAdapter, payAdapter, incomeAdapter;// 展示所有,支出,收入三种记录的adapter
	/**
	 * These lists grow by appending each page and are never cleared, so a tab with entries is
	 * served from memory on later clicks.
	 */
	List<Map<String, String>> allRecords = new ArrayList<Map<String,String>>();// 全部转账记录
	List<Map<String, String>> payRecords = new ArrayList<Map<String,String>>();// 支出转账记录
	List<Map<String, String>> incomeRecords = new ArrayList<Map<String,String>>();// 收入转账记录
	String searchUrl = "/searchTransfer.do";// 查询地址
	List<NameValuePair> requestParams;// 请求所需参数
	String userId;// 用户名
	/**
	 * Sent as the flag parameter, and used to pick which list, page counter and view each step
	 * works on.
	 */
	int recordType = 0;// 0-所有记录1-收入记录-1-支出记录
	/**
	 * Next page to request for each tab. It is advanced only when a reply reports more pages, so a
	 * failed page is asked for again.
	 */
	int allPage = 1, payPage = 1, incomePage = 1;// 各种记录的当前页数
	/**
	 * Set when a query is sent and cleared when any reply arrives.
	 */
	private boolean requesting = false;// 是否有未返回的请求
	/**
	 * The tab that the pending query belongs to; compared with recordType in callback.
	 */
	private int requestType = 0;// 未返回请求对应的记录类型

	/**
	 * 初始化数据
	 * */
	@Override
	public void initData() {
		// Builds the same query as requestRecords but without the requesting check, since nothing
		// can be pending yet. recordType is still 0 here, so this fetches page 1 of all records.
		userId = cacheBean.getUserName();
		requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("txnId", "1APP150201"));
		requestParams.add(new BasicNameValuePair("userNm", userId));
		requestParams.add(new BasicNameValuePair("flag", String.valueOf(recordType)));
		requestParams.add(new BasicNameValuePair("userId", userId));
		switch (recordType) {
		case 0:
			requestParams.add(new BasicNameValuePair("currPage", String.valueOf(allPage)));
			break;
		case -1:
			requestParams.add(new BasicNameValuePair("currPage", String.valueOf(payPage)));
			break;
		case 1:
			requestParams.add(new BasicNameValuePair("currPage", String.valueOf(incomePage)));
			break;
		default:
			break;
		}
		// Marked before sending, so a tab click before the reply does not start a second query.
		requesting = true;
		requestType = recordType;
		sendPostRequest(requestParams, this, searchUrl, 1);
	}

	/**
	 * 初始化监听事件
	 * */
	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		incomeButton.setOnClickListener(this);
		allListView.setOnItemClickListener(new P2PRecordItemClickListener(this));
		payListView.setOnItemClickListener(new P2PRecordRowClickListener(this));
		incomeListView.setOnItemClickListener(new P2PRecordEntryClickListener(this));
		moreButton.setOnClickListener(new P2PRecordRefreshListener(this));
	}

	/**
	 * 初始化视图
	 * */
	@Override
	public void initView() {
		inflater = LayoutInflater.from(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("交易记录");
		backButton = (Button) findViewById(R.id.btnBack);
		allButton = (Button) findViewById(R.id.btnAll);// 全部
		payButton = (Button) findViewById(R.id.btnOutPlay);// 支出
		incomeButton = (Button) findViewById(R.id.btnInCome);// 收入
		allListView = (ListView) findViewById(R.id.lvTransRecordAll);
		allListView.setDivider(null);
		payListView = (ListView) findViewById(R.id.lvTransRecordPay);
		payListView.setDivider(null);
		incomeListView = (ListView) findViewById(R.id.lvTransRecordCome);
		incomeListView.setDivider(null);
		noRecordView = (TextView) findViewById(R.id.tvNoRecord);
		exceptionTips = (LinearLayout) findViewById(R.id.lytExceptionTips);
		retryButton = (Button) findViewById(R.id.btnRetry);
		// One footer view serves all three lists; callback adds it to or removes it from each list
		// as needed.
		footerView = inflater.inflate(R.layout.addmoreview, null);
		moreButton = (Button) footerView.findViewById(R.id.btnMore);// 查看更多
		moreProgress = (ProgressBar) footerView.findViewById(R.id.progressBarAddMore);// 加载的动画
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = this.getLayoutInflater().inflate(R.layout.p2p_record_activity, null);
		setContentView(rootView);
		// initView runs first so that the fields used by initListener and callback are assigned.
		initView();
		initData();
		initListener();
	}

	/**
	 * 响应点击事件
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRetry:
			requestRecords();
			break;
		// Each tab branch restyles the buttons and switches recordType. It then either fetches the
		// tab's first page when the tab has no records yet or shows the cached list. The other two
		// lists are hidden and the footer is reset.
		case R.id.btnAll:
			allButton.setBackgroundResource(R.drawable.tab_leftpress_duiduipeng);
			payButton.setBackgroundResource(R.drawable.tab_mid_duiduipeng);
			incomeButton.setBackgroundResource(R.drawable.tab_right_duiduipeng);
			allButton.setTextColor(Color.parseColor("#ffffff"));
			payButton.setTextColor(Color.parseColor("#000000"));
			incomeButton.setTextColor(Color.parseColor("#000000"));
			recordType = 0;
			// If another tab's query is still pending, requestRecords returns at once. callback
			// later sees that the tab changed, drops that reply and, because this list is still
			// empty, fetches it then.
			if (allRecords.size() == 0) {
				requestRecords();
			} else {
				allAdapter.updateRecords(allRecords);
				if (allListView.getVisibility() == View.GONE) {
					allListView.setVisibility(View.VISIBLE);
				}
				if (noRecordView.getVisibility() == View.VISIBLE) {
					noRecordView.setVisibility(View.GONE);
				}
			}
			incomeListView.setVisibility(View.GONE);
			payListView.setVisibility(View.GONE);
			moreButton.setText("点击查看更多");
			moreProgress.setVisibility(View.GONE);
			break;
		case R.id.btnOutPlay:
			allButton.setBackgroundResource(R.drawable.tab_left_duiduipeng);
			payButton.setBackgroundResource(R.drawable.tab_midpress_duiduipeng);
			incomeButton.setBackgroundResource(R.drawable.tab_right_duiduipeng);
			allButton.setTextColor(Color.parseColor("#000000"));
			payButton.setTextColor(Color.parseColor("#ffffff"));
			incomeButton.setTextColor(Color.parseColor("#000000"));
			recordType = -1;
			if (payRecords.size() == 0) {
				requestRecords();
			} else {
				payAdapter.updateRecords(payRecords);
				if (payListView.getVisibility() == View.GONE) {
					payListView.setVisibility(View.VISIBLE);
				}
				if (noRecordView.getVisibility() == View.VISIBLE) {
					noRecordView.setVisibility(View.GONE);
				}
			}
			allListView.setVisibility(View.GONE);
			incomeListView.setVisibility(View.GONE);
			moreButton.setText("点击查看更多");
			moreProgress.setVisibility(View.GONE);
			break;
		case R.id.btnInCome:
			allButton.setBackgroundResource(R.drawable.tab_left_duiduipeng);
			payButton.setBackgroundResource(R.drawable.tab_mid_duiduipeng);
			incomeButton.setBackgroundResource(R.drawable.tab_rightpress_duiduipeng);
			allButton.setTextColor(Color.parseColor("#000000"));
			payButton.setTextColor(Color.parseColor("#000000"));
			incomeButton.setTextColor(Color.parseColor("#ffffff"));
			recordType = 1;
			if (incomeRecords.size() == 0) {
				requestRecords();
			} else {
				incomeAdapter.updateRecords(incomeRecords);
				if (incomeListView.getVisibility() == View.GONE) {
					incomeListView.setVisibility(View.VISIBLE);
				}
				if (noRecordView.getVisibility() == View.VISIBLE) {
					noRecordView.setVisibility(View.GONE);
				}
			}
			allListView.setVisibility(View.GONE);
			payListView.setVisibility(View.GONE);
			moreButton.setText("点击查看更多");
			moreProgress.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求转账记录
	 * */
	final void requestRecords() {
		// Ignores the call while a query is pending. callback re-fetches for the shown tab if that
		// tab's list is still empty.
		if (requesting) {
			return;
		}
		requesting = true;
		requestType = recordType;
		requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("txnId", "1APP150201"));
		requestParams.add(new BasicNameValuePair("userNm", userId));
		requestParams.add(new BasicNameValuePair("flag", String.valueOf(recordType)));
		requestParams.add(new BasicNameValuePair("userId", userId));
		int page = 1;
		switch (recordType) {
		case 0:
			requestParams.add(new BasicNameValuePair("currPage", String.valueOf(allPage)));
			page = allPage;
			break;
		case -1:
			requestParams.add(new BasicNameValuePair("currPage", String.valueOf(payPage)));
			page = payPage;
			break;
		case 1:
			requestParams.add(new BasicNameValuePair("currPage", String.valueOf(incomePage)));
			page = incomePage;
			break;
		default:
			break;
		}
		// Passes 1 as the last argument for a tab's first page and 0 for later pages; the base
		// class's sendPostRequest decides what that changes.
		if (page == 1) {
			sendPostRequest(requestParams, this, searchUrl, 1);
		} else {
			sendPostRequest(requestParams, this, searchUrl, 0);
		}
		
	}

	/**
	 * 打开某一条转账记录明细
	 * */
	final void openRecordDetail(int position) {
		Map<String, String> recordMap = null;
		// recordType picks which tab's list the position refers to.
		switch (recordType) {
		case 1:
			recordMap = incomeRecords.get(position);
			break;
		case 0:
			recordMap = allRecords.get(position);
			break;
		case -1:
			recordMap = payRecords.get(position);
			break;
		default:
			break;
		}
		Intent intent = new Intent(this, ResultPageActivity.class);
		if (Integer.valueOf(recordMap.get("flag")) == 1) {
			intent.putExtra("getCdNo", recordMap.get("acceptCardNo"));
			intent.putExtra("payCdNo", recordMap.get("cardNo"));
		} else {
			intent.putExtra("getCdNo", recordMap.get("acceptCardNo"));
			intent.putExtra("payCdNo", recordMap.get("cardNo"));
		}
		// The record map's keys become the result page's extras. They are marked with from 1 and
		// mode 100, whereas MoneyFlashActivity sends from 2 and no mode.
		intent.putExtra("flag", Integer.valueOf(recordMap.get("flag")));
		intent.putExtra("getName", recordMap.get("acceptCustNm"));
		intent.putExtra("paySum", recordMap.get("money"));
		intent.putExtra("payReason", recordMap.get("reason"));
		intent.putExtra("payName", recordMap.get("custNm"));
		intent.putExtra("contractTime", recordMap.get("transDate"));
		intent.putExtra("contractId", recordMap.get("contractId"));
		intent.putExtra("stat", recordMap.get("state"));
		intent.putExtra("from", 1);
		intent.putExtra("tabhost", 3);
		// String.valueOf turns a missing merchantName into the text "null" instead of a null
		// extra.
		intent.putExtra("merchantName", String.valueOf(recordMap.get("merchantName")));
		intent.putExtra("payType",recordMap.get("payType"));
		intent.putExtra("txnType",recordMap.get("txnType"));
		intent.putExtra("mode",100);
		startActivity(intent);
	}

	@Override
	public void callback(Integer statValue, String url, String responseStr) {
		Log.i("info", "statValue="+statValue+" URL="+url);
		super.callback(statValue, url, responseStr);
		// Cleared first so that every path below, including the early re-fetch, may send a new
		// query.
		requesting = false;
		// Example: the All query is pending when the user taps Pay. The All reply arrives with
		// requestType 0 while recordType is -1, so it is thrown away, and because payRecords is
		// empty a Pay query starts. allPage stays at 1, so All is fetched again from its first
		// page later.
		if (requestType != recordType) {// 已切换到其他记录,丢弃本次结果
			moreButton.setText("点击查看更多");
			moreProgress.setVisibility(View.GONE);
			if ((recordType == 0 && allRecords.isEmpty()) || (recordType == -1 && payRecords.isEmpty()) || (recordType == 1 && incomeRecords.isEmpty())) {
				requestRecords();
			}
			return;
		}
		// page is the page just requested, since the counters advance only after a successful
		// reply.
		int page = 1;
		switch (recordType) {
		case 0:
			page = allPage;
			break;
		case -1:
			page = payPage;
			break;
		case 1:
			page = incomePage;
			break;
		default:
			break;
		}
		// On a first page the error tips replace all lists. On later pages the loaded records stay
		// and only the footer text changes.
		if (statValue == -1 || statValue == -2) {// 查询出错,显示网络异常
			if (exceptionTips.getVisibility() == View.GONE && page == 1) {
				exceptionTips.setVisibility(View.VISIBLE);
			}
			if (page == 1) {
				allListView.setVisibility(View.GONE);
				payListView.setVisibility(View.GONE);
				incomeListView.setVisibility(View.GONE);
			} else {
				moreButton.setText("加载失败,点击重试");
				moreProgress.setVisibility(View.GONE);
			}
		} else {
			if (!TextUtils.isEmpty(responseStr)) {
				// A reply containing this GBK XML prolog is handed to cacheBean instead of the
				// JSON parser.
				if (responseStr.contains("<?xml version=\"1.0\" encoding=\"GBK\"?>")) {
					cacheBean.handleXmlResponse(responseStr,this);
				} else {
					try {
						Map<String, Object> map = JsonParser.parseToMap(responseStr);
						Map<String,String> head = (Map<String, String>) map.get("head");
						String stat = head.get("stat");
						String result = head.get("result");
						Map<String, Object> body = (Map<String, Object>) map.get("body");
						if ("00".equals(stat)) {
							if (exceptionTips.getVisibility() == View.VISIBLE) {
								exceptionTips.setVisibility(View.GONE);
							}
							// isNum must be present in a 00 body. A missing value throws on
							// unboxing and is swallowed by the catch below, leaving the view as it
							// was.
							boolean isNum = (Boolean) body.get("isNum");
							// Example: the first All reply with isNum true moves allPage from 1 to
							// 2 and adds the footer, so the next query sends currPage 2. A reply
							// with isNum false removes the footer and leaves the counter
							// unchanged.
							if (isNum) {// 显示点击查看更多
								moreButton.setText("点击查看更多");
								moreProgress.setVisibility(View.GONE);
								switch (recordType) {
								case 0:
									allPage++;
									if (allListView.getFooterViewsCount() == 0) {
										allListView.addFooterView(footerView);
									}
									break;
								case -1:
									payPage++;
									if (payListView.getFooterViewsCount() == 0) {
										payListView.addFooterView(footerView);
									}
									break;
								case 1:
									incomePage++;
									if (incomeListView.getFooterViewsCount() == 0) {
										incomeListView.addFooterView(footerView);
									}
									break;
								default:
									break;
								}
							} else {
								switch (recordType) {
								case 0:
									if (allListView.getFooterViewsCount() > 0) {
										allListView.removeFooterView(footerView);
									}
									break;
								case -1:
									if (payListView.getFooterViewsCount() > 0) {
										payListView.removeFooterView(footerView);
									}
									break;
								case 1:
									if (incomeListView.getFooterViewsCount() > 0) {
										incomeListView.removeFooterView(footerView);
									}
									break;
								default:
									break;
								}
							}
							// New entries are appended after those already shown. The adapter is
							// created on the tab's first non-empty page and refreshed after that.
							List<Map<String, String>> list = (List<Map<String, String>>) body.get("transList");
							if (list != null && list.size() > 0) {
								if (noRecordView.getVisibility() == View.VISIBLE) {
									noRecordView.setVisibility(View.GONE);
								}
								if (recordType == 0) {
									allRecords.addAll(list);
									if (allListView.getVisibility() == View.GONE) {
										allListView.setVisibility(View.VISIBLE);
									}
									if (allAdapter == null) {
										allAdapter = new RecordAdapter(this, allRecords);
										allListView.setAdapter(allAdapter);
									} else {
										allAdapter.updateRecords(allRecords);
									}
								} else if (recordType == -1) {
									payRecords.addAll(list);
									if (payListView.getVisibility() == View.GONE) {
										payListView.setVisibility(View.VISIBLE);
									}
									if (payAdapter == null) {
										payAdapter = new RecordAdapter(this, payRecords);
										payListView.setAdapter(payAdapter);
									} else {
										payAdapter.updateRecords(payRecords);
									}
								} else if (recordType == 1) {
									incomeRecords.addAll(list);
									if (incomeListView.getVisibility() == View.GONE) {
										incomeListView.setVisibility(View.VISIBLE);
									}
									if (incomeAdapter == null) {
										incomeAdapter = new RecordAdapter(this, incomeRecords);
										incomeListView.setAdapter(incomeAdapter);
									} else {
										incomeAdapter.updateRecords(incomeRecords);
									}
								}
							} else if (page == 1) {
								allListView.setVisibility(View.GONE);
								incomeListView.setVisibility(View.GONE);
								payListView.setVisibility(View.GONE);
								noRecordView.setVisibility(View.VISIBLE);
							}
						} else if ("99".equals(stat)) {
							Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
						} else {
							cacheBean.handleErrorCode(stat, result,this);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
