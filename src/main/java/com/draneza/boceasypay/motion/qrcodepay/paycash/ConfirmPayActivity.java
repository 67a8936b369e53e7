/*
 * Shows an order's amount, id, merchant, card and balance from intent extras, and posts an
 * order-payment request with the card's number, holder name and validity when pay is tapped. The
 * reply goes to showPayResult, a package-visible static method that takes the activity and result
 * page as parameters so other screens can reuse it. That method opens the result page on success,
 * passes stats "01" and "02" to cacheBean, and otherwise shows a toast.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.ResponseChecker;
import com.draneza.boceasypay.saf.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付
 */
public class ConfirmPayActivity extends BaseActivity implements View.OnClickListener {

	private TextView valueView;
	private TextView orderIdView;
	private TextView cusNameView;
	private TextView cardView;
	private TextView balanceView;
	private TextView hintView;
	private Button backButton;
	private Button payButton;

	private String payUrl;

	private String orderId;
	private String cusName;
	private String orderValue;
	private String balance;
	private String partCardNo;
	private String bankCardNo;
	private String custName;
	private String validMon;
	private String validYear;

	@Override
	public void initData() {
		// getExtras returns null when the intent carries no extras, and the next line would then
		// throw, so the caller must supply them.
		Bundle bundle = getIntent().getExtras();
		orderId = bundle.getString("orderId");
		cusName = bundle.getString("cusName");
		orderValue = bundle.getString("orderValue");
		balance = bundle.getString("balance");
		partCardNo = bundle.getString("partCardNo");
		bankCardNo = bundle.getString("bankCardNo");
		custName = bundle.getString("custName");
		validMon = bundle.getString("validMon");
		validYear = bundle.getString("validYear");

		// The balance is not compared with the order value here, so the pay button is always shown
		// and the hint always hidden.
		hintView.setVisibility(View.GONE);
		payButton.setVisibility(View.VISIBLE);
		balanceView.setTextColor(Color.BLACK);

		valueView.setText(orderValue + "元");
		orderIdView.setText(orderId);
		cusNameView.setText(cusName);
		cardView.setText(partCardNo);
		balanceView.setText(balance + "元");

	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	@Override
	public void initView() {
		valueView = (TextView) findViewById(R.id.tvValue);
		orderIdView = (TextView) findViewById(R.id.tvOrderId);
		cusNameView = (TextView) findViewById(R.id.tvCusName);
		cardView = (TextView) findViewById(R.id.tvCard);
		balanceView = (TextView) findViewById(R.id.tvBalance);
		hintView = (TextView) findViewById(R.id.tvHint);
		backButton = (Button) findViewById(R.id.btnBack);
		payButton = (Button) findViewById(R.id.btnPay);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this)
				.inflate(R.layout.confirm_pay, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnPay:
			requestPay();
			break;
		}
	}

	/**
	 * 支付
	 */
	private void requestPay() {
		// No progress dialog is shown, so repeated taps can send more than one request.
		payUrl = "https://service.example/ePay/getOrderPay.do";
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("txnId", "1DLB010002"));
		requestParams.add(new BasicNameValuePair("imei", ApiEndpoints.deviceId));
		requestParams.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
		requestParams.add(new BasicNameValuePair("csp", ""));
		requestParams
				.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
		requestParams.add(new BasicNameValuePair("txnType", "01"));
		requestParams.add(new BasicNameValuePair("orderId", orderId));
		requestParams.add(new BasicNameValuePair("bankCardNo", bankCardNo));
		requestParams.add(new BasicNameValuePair("custName", custName));
		requestParams.add(new BasicNameValuePair("validMon", validMon));
		requestParams.add(new BasicNameValuePair("validYear", validYear));
		sendPostRequest(requestParams, "01", ConfirmPayActivity.this, payUrl,
				2);
	}

	/**
	 * 返回值回调
	 */
	@Override
	public void callback(final Integer status, final String url,
			final String content) {
		super.callback(status, url, content);
		// Every reply, whatever its URL, is handed to the shared handler with PayResult2Activity
		// as the success page.
		showPayResult(this, status, content, PayResult2Activity.class);
	}

	/**
	 * 订单支付的返回：00 打开 resultPage，01/02 交缓存处理，其余显示返回信息（商品支付同用）
	 */
	static void showPayResult(BaseActivity activity, Integer status, String content,
			Class<?> resultPage) {
		// Status -2 and -1 show data-error and timeout toasts, -3 is silent, and any status other
		// than 0 is ignored after that.
		if (status == -2) {
			ToastUtil.show(activity.getBaseContext(), activity.getString(R.string.EXCEPTION_DATA));
		} else if (status == -1) {
			ToastUtil.show(activity.getBaseContext(), activity.getString(R.string.EXCEPTION_NET_TIMEOUT));
		} else if (status == -3) {

		} else if (status == 0) {
			if (!TextUtils.isEmpty(content)) {
				try {
					String rece = ResponseChecker.checkResponse(activity,
							content, activity.cacheBean, 0);
					// The head is parsed before the checker's result is looked at, so malformed
					// JSON always ends in the data-error toast.
					Map<String, Object> head = (Map<String, Object>) JsonParser
							.parse(content).get("head");
					// A non-null result from the checker ends handling with no further message.
					if (rece == null) {
						String state = head.get("stat").toString();
						String retMsg = head.get("result").toString();
						if ("00".equals(state)) {
							// The result page is opened with no extras and the current activity is
							// left open.
							Intent intent = new Intent(activity, resultPage);
							activity.startActivity(intent);
						} else if ("01".equals(state) || "02".equals(state)) {
							activity.cacheBean.handleErrorStatus(state, retMsg, activity);
						} else {
							ToastUtil.show(activity.getBaseContext(), retMsg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil
							.show(activity.getBaseContext(), activity.getString(R.string.EXCEPTION_DATA));
				}
			} else {
				ToastUtil.show(activity.getBaseContext(), activity.getString(R.string.EXCEPTION_DATA));
			}
		}
	}

}
