/*
 * Confirms a transfer: it shows the payee, payer card, amount and reason received as extras from
 * YYYPayActivity, fetches the payer card's balance and submits the transfer check. onResume asks
 * for the balance until one has been stored; callback saves it, and checkBalanceHint hides the
 * confirm button whenever the amount exceeds it. Pressing confirm opens a progress dialog and
 * posts the check request. callback closes that dialog on every path, then either shows a message
 * or, for an accepted check, opens CheckTransInfoActivity with the trade status and payment
 * fields. Both replies arrive in the same callback and are told apart only by URL.
 */
package com.draneza.boceasypay.yyy.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class YYYTradeActivity extends BaseActivity implements View.OnClickListener {
	Button backButton, confirmPayButton;
	TextView titleView, cardNoView, payeeNameView, sumView, payCdView,
			payManView, reasonView, balanceView, feeExplainView;
	private TextView balanceHintView;

	String payeeName, payeeCardNo, payeeCardPart, payerName, payerCardNo,
			payerCardFull, amount, reason;
	/**
	 * balance stays null until a successful balance reply, and onResume tests it to decide whether
	 * to query again; tradeStat holds the body stat of the last accepted check.
	 */
	private String balance, tradeStat;
	List<NameValuePair> nameValueList;
	private String requestUrl;
	private Map<String, Object> responseMap;
	/**
	 * Opened by submitTransfer and closed in callback; it is kept in a field so that every reply
	 * branch can dismiss it.
	 */
	private ProgressDialog progressDialog;

	private void showBalanceError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				YYYTradeActivity.this);
		builder.setMessage("卡余额获取失败，请稍后重试。");
		// The dialog cannot be cancelled, so the only way out is the button handled by
		// TradeFinishListener.
		builder.setPositiveButton("确定", new TradeFinishListener(this));
		builder.setCancelable(false);

		builder.show();
	}

	/**
	 * result carries the same value as tradeStat: it goes out as the check extra and tradeStat as
	 * stat. payeeNo carries payeeCardNo, not the partial payeeCardPart shown on screen.
	 */
	private void goToCheckTrans(String result) {

		Intent intent = new Intent(YYYTradeActivity.this,
				CheckTransInfoActivity.class);

		intent.putExtra("check", result);
		intent.putExtra("payeeName", payeeName);
		intent.putExtra("payerName", payerName);
		intent.putExtra("payeeNo", payeeCardNo);
		intent.putExtra("payerNo", payerCardFull);
		intent.putExtra("custName", payerName);
		intent.putExtra("amount", amount);
		intent.putExtra("use", reason);
		intent.putExtra("orderId", cacheBean.getOrderId());
		intent.putExtra("payeeId", "");
		intent.putExtra("txnId", "03");
		intent.putExtra("stat", tradeStat);
		startActivity(intent);

	}

	private void checkBalanceHint() {
		// Both strings are parsed as floats, so amount and balance must be numeric; e.g. amount
		// "150" against balance "100.00" shows the hint and hides the confirm button, while "80"
		// shows the button again.
		if (Float.valueOf(amount) > Float.valueOf(balance)) {
			balanceHintView.setVisibility(View.VISIBLE);
			confirmPayButton.setVisibility(View.GONE);
		} else {
			balanceHintView.setVisibility(View.GONE);
			confirmPayButton.setVisibility(View.VISIBLE);
		}
	}

	private void submitTransfer() {

		// The dialog is opened before the request so that it covers the wait; callback closes it.
		progressDialog = DialogHelper.showProgressDialog(this, 1, "请稍等！",
				"支付中...");

		requestUrl = "https://api.example/ePay/checkTransInfo.do";

		List<NameValuePair> nameValueList = new ArrayList<NameValuePair>();
		nameValueList.add(new BasicNameValuePair("txnId", "1MSG000005"));

		nameValueList.add(new BasicNameValuePair("imei", ApiEndpoints.deviceId));

		nameValueList.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
		nameValueList.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
		nameValueList.add(new BasicNameValuePair("amount", amount));
		nameValueList.add(new BasicNameValuePair("use", reason));
		nameValueList.add(new BasicNameValuePair("orderId", cacheBean
				.getOrderId()));
		nameValueList.add(new BasicNameValuePair("payeeId", ""));
		sendPostRequest(nameValueList, "03", this, requestUrl, 0);

	}

	private void queryBalance() {

		requestUrl = "https://api.example/ePay/getBalance.do";

		List<NameValuePair> nameValueList = new ArrayList<NameValuePair>();
		nameValueList.add(new BasicNameValuePair("txnId", "1PAY010002"));
		nameValueList.add(new BasicNameValuePair("imei", ApiEndpoints.deviceId));
		nameValueList.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
		nameValueList.add(new BasicNameValuePair("csp", ""));
		nameValueList.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
		nameValueList.add(new BasicNameValuePair("txnType", "03"));
		// The balance is asked for with the payer card number received as payCdFullNo.
		nameValueList.add(new BasicNameValuePair("no", payerCardFull));
		sendPostRequest(nameValueList, "03", this, requestUrl, 1);
	}

	private SpannableString buildFeeExplainSpan() {
		SpannableString spanFee = new SpannableString("《跨省转账手续费说明》");
		// Both spans cover characters 0 to 11, the whole eleven-character label including its
		// brackets, so the entire text is coloured and tappable.
		spanFee.setSpan(new ClickableLinkSpan(this,
				new OpenWebViewListener(this)), 0, 11,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanFee.setSpan(new ForegroundColorSpan(Color.parseColor("#279fd1")), 0,
				11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanFee;
	}

	@Override
	public void callback(Integer retCode, String url, String data) {
		super.callback(retCode, url, data);
		// The two replies are told apart by URL, which must match the strings set in queryBalance
		// and submitTransfer exactly. For the balance reply, empty data is tested before retCode,
		// and either failure shows the balance error dialog.
		if (url.equals("https://api.example/ePay/getBalance.do")) {

			if (!TextUtils.isEmpty(data)) {
				if (retCode == 0) {
					try {
						String result = ResponseChecker.check(this, data,
								cacheBean, 2);

						responseMap = JsonParser.parse(data);
						// A non-null result from ResponseChecker leaves balance unset and shows
						// nothing here, so the next onResume queries again.
						if (result == null) {
							String stat = (String) ((Map<String, Object>) JsonParser
									.parse(data).get("head")).get("stat");
							// Any head stat other than "00", a missing stat or a parse error ends
							// in the balance error dialog.
							if (stat.equals("00")) {
								balance = (String) (((Map<String, Object>) responseMap
										.get("body")).get("balance"));
								balanceView.setText(balance + " 元");
								checkBalanceHint();
							} else {
								showBalanceError();

							}

						}
					} catch (Exception e) {
						e.printStackTrace();
						showBalanceError();

					}
				} else {
					showBalanceError();
				}

			} else {
				showBalanceError();

			}
		} else if (url.equals("https://api.example/ePay/checkTransInfo.do")) {

			if (!TextUtils.isEmpty(data)) {
				if (retCode == 0) {
					try {
						String result = ResponseChecker.check(this, data,
								cacheBean, 2);
						responseMap = JsonParser.parse(data);
						if (result == null) {
							String stat = (String) ((Map<String, Object>) JsonParser
									.parse(data).get("head")).get("stat");
							// head.result carries the text shown to the user when head.stat is not
							// "00".
							String resultMsg = (String) ((Map<String, Object>) JsonParser
									.parse(data).get("head")).get("result");
							if (stat.equals("00")) {

								tradeStat = (String) ((Map<String, Object>) JsonParser
										.parse(data).get("body")).get("stat");
								// A body stat of "00" gets the same-account message and the screen
								// stays put; any other body stat is passed on to
								// CheckTransInfoActivity.
								if (tradeStat.equals("00")) {
									if (progressDialog != null
											&& progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									DialogHelper.showConfirmDialog(this,
											"同一账号不能相互转账。");
								} else {
									if (progressDialog != null
											&& progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									goToCheckTrans(tradeStat);
								}

							} else {
								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								DialogHelper.showMessage(this, resultMsg);
							}
						} else if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

					} catch (Exception e) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						e.printStackTrace();
						DialogHelper.showMessage(this, "连接失败，请重试。");

					}
				} else {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					DialogHelper.showMessage(this, "连接失败，请重试。");
				}
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				DialogHelper.showMessage(this, "连接失败，请重试。");
			}

		}

	}

	@Override
	public void initData() {
		titleView.setText("确认支付信息");

		payeeCardNo = getIntent().getStringExtra("getCdNo");
		payeeCardPart = getIntent().getStringExtra("getPartCdNo");
		payeeName = getIntent().getStringExtra("getTrueName");
		payerCardFull = getIntent().getStringExtra("payCdFullNo");
		payerCardNo = getIntent().getStringExtra("payCardNo");
		payerName = getIntent().getStringExtra("payTrueName");
		amount = getIntent().getStringExtra("payMoney");
		reason = getIntent().getStringExtra("payReason");
		cardNoView.setText(payeeCardPart);
		payeeNameView.setText(payeeName);
		DecimalFormat decf = new DecimalFormat("###,##0.00");
		// amount must be a numeric string; it is shown with grouping and two decimals, e.g. "2500"
		// appears as "2,500.00 元".
		sumView.setText("" + decf.format(Double.parseDouble(amount)) + " 元");
		reasonView.setText(reason);
		payCdView.setText(payerCardNo);
		payManView.setText(payerName);
		feeExplainView.setText(buildFeeExplainSpan());
		// LinkMovementMethod lets the ClickableLinkSpan receive taps; without it the label would
		// be coloured but do nothing.
		feeExplainView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		confirmPayButton.setOnClickListener(this);

	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		backButton = (Button) findViewById(R.id.btnBack);
		balanceHintView = (TextView) findViewById(R.id.tvHint);
		balanceView = (TextView) findViewById(R.id.tvBalance);
		cardNoView = (TextView) findViewById(R.id.tvGetCard);
		payeeNameView = (TextView) findViewById(R.id.tvGetMan);
		sumView = (TextView) findViewById(R.id.tvTransSum);
		payCdView = (TextView) findViewById(R.id.tvPayCdNo);
		payManView = (TextView) findViewById(R.id.tvPayMan);
		reasonView = (TextView) findViewById(R.id.tvUse);
		confirmPayButton = (Button) findViewById(R.id.btnConPay);
		feeExplainView = (TextView) findViewById(R.id.tvFeeExplain);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConPay:
			submitTransfer();
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(YYYTradeActivity.this);
		rootView = inflater.inflate(R.layout.con_page_activity, null);

		setContentView(rootView);
		initView();
		initData();
		initListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queries only while no balance is stored; coming back from CheckTransInfoActivity reuses
		// the stored balance and just checks the amount against it again.
		if (TextUtils.isEmpty(balance)) {
			queryBalance();
		} else {
			checkBalanceHint();
		}

	}

}
