/*
 * Confirmation step of a card recharge. It reads the amount, bank card and expiry from the
 * launching intent and shows them beside the cached zytCardNo, then asks the server for the bank
 * card balance straight away. The balance reply, matched in callback by its URL, either shows the
 * body or opens a dialog that closes the screen. If the amount exceeds the balance, the body also
 * shows with the next button hidden. Tapping next posts the payment, and its reply is reduced to a
 * status code that goes, with the amount, to RechargeResultActivity.
 */
package com.draneza.boceasypay.motion.account.boctong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RechargeAffirmActivity extends BaseActivity  implements OnClickListener{
	private Button btnBack,btnNext;
	private TextView tvTitle,tvMoney,tvGetCard,tvGiveCard,tvBalance,tvHint;
	/**
	 * urlBanl and payUrl hold the URLs of the two requests, and callback compares each response
	 * URL with them to tell the replies apart. Each is assigned before its request is sent; payUrl
	 * stays null until next is tapped, so no reply can match it before that.
	 */
	private String money,bankCardNo,bankCardNoEncrypt,payUrl,validMon,validYear,urlBanl;
	private LinearLayout lytBody;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.recharge_affirm, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}
	@Override
	public void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvGiveCard = (TextView) findViewById(R.id.tvGiveCard);
		tvGetCard = (TextView) findViewById(R.id.tvGetCard);
		tvBalance = (TextView) findViewById(R.id.tvBalance);
		tvHint= (TextView) findViewById(R.id.tvHint);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnNext = (Button) findViewById(R.id.btnNext);
		lytBody = (LinearLayout) findViewById(R.id.lytBody);
	}
	@Override
	public void initData() {
		// Registers this screen so the OK button on the result screen can finish it together with
		// the rest of the flow.
		appBean.getActivities().add(this);
		money = getIntent().getStringExtra("money");
		bankCardNo = getIntent().getStringExtra("bankCardNo");
		bankCardNoEncrypt = getIntent().getStringExtra("bankCardNoEncrypt");
		validMon = getIntent().getStringExtra("validMon");
		validYear = getIntent().getStringExtra("validYear");
		tvTitle.setText(getResources().getString(R.string.recharge_affirm));
		tvGetCard.setText((CharSequence) cacheBean.getCacheMap().get("zytCardNo"));
		// Only the bankCardNoEncrypt form is displayed; the plain bankCardNo is what the balance
		// and payment requests send.
		tvGiveCard.setText(bankCardNoEncrypt);
		// The amount arrives as a whole number and is shown with .00 appended, e.g. 100 becomes
		// 100.00 元.
		tvMoney.setText(money+".00 元");
		getBalance();
	}
	@Override
	public void initListener() {
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}
	
	private void getBalance(){
		urlBanl = "https://api.example/ePay/getBalance.do";
		List<NameValuePair> paras = new ArrayList<NameValuePair>();
		paras.add(new BasicNameValuePair("txnId", "1PAY010002"));
		paras.add(new BasicNameValuePair("imei",ApiEndpoints.deviceId));
		paras.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
		paras.add(new BasicNameValuePair("csp", ""));
		paras.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
		paras.add(new BasicNameValuePair("txnType", "03"));
		paras.add(new BasicNameValuePair("no", bankCardNo));
		sendPostRequest(paras, "02", this, urlBanl,2);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnNext:
			payUrl = "https://api.example/ePay/zytCardPay.do";
			List<NameValuePair> paras = new ArrayList<NameValuePair>();
			paras.add(new BasicNameValuePair("txnId", "1ZYT000004"));
			paras.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
			paras.add(new BasicNameValuePair("bankCardNo", bankCardNo));
			paras.add(new BasicNameValuePair("zytCardNo", cacheBean.getCacheMap().get("zytCardNo")));
			// The amount is sent as entered, without the .00 suffix used for display.
			paras.add(new BasicNameValuePair("amount", money));
			paras.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
			paras.add(new BasicNameValuePair("validMon", validMon));
			paras.add(new BasicNameValuePair("validYear",validYear));
			sendPostRequest(paras, "06", this, payUrl,2);
			break;
		default:
			break;
		}
	}
	/** 格式化金额,带千位分割 */
	public static String formatAmount(String amount, int dotLenposs) {
		String amountStr = "";
		String numStr = "";
		// 如果dotLenposs 小于等于0或者该变量为空则不处理
		if (dotLenposs > 0 && (amount != null)) {
			if (amount.substring(0, 1).equals("-")) {
				// 判断是否为负数
				numStr = "-";
				amount = amount.split("-")[1];
			}
			String[] numStrArr = amount.split("\\.");
			// 截取小数点前面的字符串
			String str = numStrArr[0];
			byte[] byteArr = str.getBytes();
			int totalLen = byteArr.length;
			// dotLenpos is the length of the short leading group. For five digits in groups of 3
			// it is 2, so the comma lands after index 1. When the length divides evenly it is 0,
			// and commas land after indices 2, 5 and so on.
			int dotLenpos = byteArr.length % dotLenposs;
			for (int i = 0; i < totalLen; i++) {
				amountStr = amountStr + (char) byteArr[i];
				if (((i - dotLenpos + 1) % dotLenposs) == 0) {
					// Skips the separator after the final digit, so 123456 ends as 123,456 and not
					// 123,456,.
					if (i != totalLen - 1) {
						amountStr = amountStr + ",";
					}
				}
			}
			if (numStrArr.length == 1) {
				amountStr = amountStr + ".00";
			} else {
				if (numStrArr[1].getBytes().length == 1) {
					amountStr = amountStr + "." + numStrArr[1] + "0";
				} else {
					amountStr = amountStr + "." + numStrArr[1];
				}
			}
		}
		amountStr = numStr + amountStr;
		return amountStr;
	}
	private void showRetryDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("卡余额获取失败，请稍后重试。");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		dialog.setCancelable(false);
		dialog.show();
	}
	@Override
	public void callback(Integer code, String url, String result) {
		super.callback(code, url, result);
		if (url.equals(urlBanl)) {// 账户余额查询接口
			if (!TextUtils.isEmpty(result)) {
				if (code == 0) {
					try {
						// The head is read only when verifyResult is null; any other value leaves
						// the screen as it is, with no dialog.
						String verifyResult = ResponseChecker.verifyResult(RechargeAffirmActivity.this, result, cacheBean,2);
						Map<String, Object> bizRspParamsMap = JsonParser.parse(result);
						if(verifyResult == null){
							Map<String, String> headMap = (Map<String, String>) JsonParser.parse(result).get("head");
							String stat = headMap.get("stat");
							if (stat.equals("00")) {
								Map<String, String> bodyMap = (Map<String, String>) bizRspParamsMap.get("body");
								String cardMoney = bodyMap.get("balance");
								tvBalance.setText(formatAmount(cardMoney,3)+" 元");
								// Compared as floats, so 100 against a balance of 99.50 hides next
								// and shows the hint, but the body is still revealed so the
								// balance can be seen.
								if (Float.parseFloat(money) > Float.parseFloat(cardMoney)) {
									btnNext.setVisibility(View.GONE);
									tvHint.setVisibility(View.VISIBLE);
								}
								lytBody.setVisibility(View.VISIBLE);
							} else{
								showRetryDialog();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any parse or cast failure lands here, including a missing head, body or
						// balance, or an amount that is not a number.
						showRetryDialog();
					}
				}else{
					showRetryDialog();
				}
			}else{
				showRetryDialog();
			}
		}else if (url.equals(payUrl)) {// 赠卡充值
			// The server's own stat is forwarded only when verification passes. Every local
			// failure becomes 99: a non-zero code, an empty response, a non-null verifyResult or
			// an exception. The result screen shows 99 as a plain failure.
			String stat = "00";
			if (code == 0) {
				if (!TextUtils.isEmpty(result)) {
					try {
						String verifyResult = ResponseChecker.verifyResult(RechargeAffirmActivity.this, result, cacheBean,2);
						JsonParser.parse(result);
						if(verifyResult == null){
						Map<String, String> headMap = (Map<String, String>) JsonParser.parse(result)
								.get("head");
						stat = headMap.get("stat");
						} else {
							stat = "99";
						}
					} catch (Exception e) {
						e.printStackTrace();
						stat = "99";
					}
				} else {
					stat = "99";
				}
			} else {
				stat = "99";
			}
			Intent intent = new Intent(RechargeAffirmActivity.this,
					RechargeResultActivity.class);
			intent.putExtra("resultCde", stat);
			intent.putExtra("money", money+".00");
			startActivity(intent);
		}
	}
}
