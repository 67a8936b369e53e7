/*
 * Shows a wallet card's number, state, balance and validity dates. It posts a balance query built
 * from the cached card number and user id, then renders the reply in callback. onCreate runs
 * initView, initData and initListener in that order, so the views are bound before the request is
 * sent and before callback writes into them. callback switches between lytBody and the retry tips
 * depending on the request id and the head stat. Retry resends the same query, and the detail row
 * opens TraDetActivity.
 */
package com.draneza.boceasypay.motion.account.boctong;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccInfoActivity extends BaseActivity implements View.OnClickListener{
	LinearLayout lytBody;
	LinearLayout lytExceptionTips;
	Button btnRetry;
	Button btnBack;
	FrameLayout lytTraDet;					//按钮
	
	TextView tvTitle;
	TextView tvZytCdNo;						//V账号
	TextView tvLeftSum;						//可用余额
	TextView tvCerVal;						//生效日期
	TextView tvCerInval;					//失效日期
	TextView tvzytCardState;
	
	/**
	 * Card number read from the shared cache map; it is sent in every query and shown in
	 * tvZytCdNo.
	 */
	String zytAcc;
	Map<String,String> zytAccMap;
	/**
	 * Request parameters, rebuilt before each send so a retry never reuses an earlier list.
	 */
	List<NameValuePair> zytCardBal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.acc_info_activity, null); 
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}
	@Override
	public void initView() {
		lytBody = (LinearLayout) findViewById(R.id.lytBody);
		lytExceptionTips = (LinearLayout) findViewById(R.id.lytExceptionTips);
		btnRetry = (Button) findViewById(R.id.btnRetry);
		btnBack = (Button) findViewById(R.id.btnBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvZytCdNo = (TextView) findViewById(R.id.tvZytCdNo);
		tvLeftSum = (TextView) findViewById(R.id.tvLeftSum);
		tvCerVal = (TextView) findViewById(R.id.tvCerVal);
		tvCerInval = (TextView) findViewById(R.id.tvCerInval);
		tvzytCardState = (TextView) findViewById(R.id.tvzytCardState);
		lytTraDet = (FrameLayout) findViewById(R.id.lytTraDet);
	}
	@Override
	public void initData() {
		tvTitle.setText("V钱包账户");
		// If the cached map has no "zytCardNo" entry, zytAcc is null and is sent as the card
		// number value.
		zytAccMap = cacheBean.getCacheMap();
		zytAcc = zytAccMap.get("zytCardNo");
		
		zytCardBal = new ArrayList<NameValuePair>();
		zytCardBal.add(new BasicNameValuePair("txnId", "1ZYT000002"));
		zytCardBal.add(new BasicNameValuePair("userId", cacheBean.getUserId()));
		zytCardBal.add(new BasicNameValuePair("zytCardNo", zytAcc));
		
		// The last argument is the request id; callback only singles out -1 and -2, so every other
		// id is parsed as a reply.
		myNetwork.send(zytCardBal, this, "/zytCardBal.do", 1);
	}
	@Override
	public void initListener() {
		btnBack.setOnClickListener(this);
		lytTraDet.setOnClickListener(this);
		btnRetry.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRetry:
			// Rebuilds the same three parameters as initData, so the two lists must be kept in
			// step if the query changes.
			zytCardBal = new ArrayList<NameValuePair>();
			zytCardBal.add(new BasicNameValuePair("txnId", "1ZYT000002"));
			zytCardBal.add(new BasicNameValuePair("userId", cacheBean.getUserId()));
			zytCardBal.add(new BasicNameValuePair("zytCardNo", zytAcc));

			myNetwork.send(zytCardBal, this, "/zytCardBal.do", 1);
			break;
		case R.id.lytTraDet:
			startActivity(new Intent(this,TraDetActivity.class));
			break;
		}
	}

	@Override
	public void callback(Integer id, String data, String jsonResponse) {	
		super.callback(id, data, jsonResponse);
		// -1 和 -2 表示网络请求失败
		if (id == -1 || id == -2) {
			lytBody.setVisibility(View.GONE);
			lytExceptionTips.setVisibility(View.VISIBLE);		// 显示重试。
			return;
		}
		// An empty response changes nothing, so the screen keeps its previous visibility state.
		if (!TextUtils.isEmpty(jsonResponse)) {
			try {
				Map<String, Object> jsonMap = null;
				jsonMap = JsonParser.parse(jsonResponse);
				Map<String,String> head = (Map<String, String>) jsonMap.get("head");
				String stat = head.get("stat");
				Map<String,String> body = (Map<String, String>) jsonMap.get("body");
				// Only stat "00" fills the views; "99" and any other stat both hide the body and
				// show the retry tips.
				if("00".equals(stat)){
					String zytCardBal = body.get("zytCardBal");
					String custName = body.get("custName");
					String idenType = body.get("idenType");
					String idenNo = body.get("idenNo");
					String valDate = body.get("valDate");
					String cancelDate = body.get("cancelDate");
					String zytCardState = body.get("zytCardState");
					// Only state "A" shows as active; every other value shows as unavailable.
					if(zytCardState.equals("A")){
						zytCardState = "可用(激活)";
					}else{
						zytCardState = "不可用";
					}
					
					tvZytCdNo.setText(zytAcc);
					tvzytCardState.setText(zytCardState);
					// The balance is shown exactly as returned, with the unit appended, e.g.
					// "12.50" becomes "12.50 元".
					tvLeftSum.setText(zytCardBal+" 元");
					if("10".equals(idenType)){
					}else if("11".equals(idenType)){
					}else if("09".equals(idenType)){
					}else if("20".equals(idenType)){
					}else if("01".equals(idenType)){
					}else if("02".equals(idenType)){
					}else{
					}
					tvCerVal.setText(FormatUtils.formatChineseDate(valDate));
					tvCerInval.setText(FormatUtils.formatChineseDate(cancelDate));
					// Restores the body and hides the tips in case an earlier failed attempt had
					// swapped them.
					if (lytBody.getVisibility() == View.GONE) {
						lytBody.setVisibility(View.VISIBLE);
					}
					if (lytExceptionTips.getVisibility() == View.VISIBLE) {
						lytExceptionTips.setVisibility(View.GONE);
					}
				} else if("99".equals(stat)){
					lytBody.setVisibility(View.GONE);
					lytExceptionTips.setVisibility(View.VISIBLE);
				}else{
					lytBody.setVisibility(View.GONE);
					lytExceptionTips.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				// Parse or cast errors are only printed, so the screen stays as it was before this
				// reply.
				e.printStackTrace();
			}
		}
	}
	
}
