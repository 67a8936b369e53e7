/*
 * Shows the confirmation screen for a cross-province transfer, filled from the previous screen's
 * intent extras. If the balance is below the amount, the pay button is hidden and a hint is shown
 * instead. Tapping pay posts a pre-transfer check and shows a non-cancelable progress dialog. The
 * reply comes back through callback, which closes the dialog and either shows a message or opens
 * CheckTransInfoActivity. The payee and payer fields set in initData are reused when building
 * requests and later intents, so onCreate must run initView, initData and initListener in that
 * order.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.draneza.boceasypay.saf.util.ToastUtil;
import com.draneza.boceasypay.yyy.activity.CheckTransInfoActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 跨省转账支付
 */
@SuppressLint("HandlerLeak")
public class ConPageActivity extends BaseActivity implements View.OnClickListener {

	TextView titleView;
	Button backButton;
	TextView hintView;
	TextView payeeCardView;
	TextView payeeNameView;
	TextView amountView;
	TextView payCardView;
	TextView payerNameView;
	TextView useView;
	TextView balanceView;
	Button payButton;
	TextView feeExplainView;
	String checkUrl;
	ProgressDialog progressDialog;
	String transType;
	/**
	 * Holds the parsed check reply; it is assigned in callback but never read in this class.
	 */
	private Map<String, Object> responseMap;
	String transNo;
	String transTime;

	@Override
	// 初始化布局
	public void initView() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		backButton = (Button) findViewById(R.id.btnBack);
		hintView = (TextView) findViewById(R.id.tvHint);
		payeeCardView = (TextView) findViewById(R.id.tvGetCard);
		payeeNameView = (TextView) findViewById(R.id.tvGetMan);
		amountView = (TextView) findViewById(R.id.tvTransSum);
		payCardView = (TextView) findViewById(R.id.tvPayCdNo);
		payerNameView = (TextView) findViewById(R.id.tvPayMan);
		useView = (TextView) findViewById(R.id.tvUse);
		balanceView = (TextView) findViewById(R.id.tvBalance);
		payButton = (Button) findViewById(R.id.btnConPay);
		feeExplainView = (TextView) findViewById(R.id.tvFeeExplain);
	}

	@Override
	// 初始化监听器
	public void initListener() {
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	/**
	 * 
	 * 返回值回调
	 * 
	 */
	@Override
	public void callback(final Integer status, final String url,
			final String content) {
		// The base class handles the reply first; the branches below then match the reply by its
		// exact URL string.
		super.callback(status, url, content);
		// 转账前验证
		if (url.equals("https://service.example/ePay/checkTransInfo.do")) {
			// Empty content, a non-zero status and any exception all close the dialog and show the
			// same connection-failure message.
			if (!TextUtils.isEmpty(content)) {
				if (status == 0) {
					try {
						// The reply's head is inspected only when the checker returns null; a
						// non-null result just closes the dialog and shows nothing here.
						String rece = ResponseChecker.checkResponse(ConPageActivity.this, content,
								cacheBean, 0);
						responseMap = JsonParser.parse(content);
						if (rece == null) {
							String resultCode = (String) ((Map) JsonParser
									.parse(content).get("head")).get("stat");
							String result = (String) ((Map) JsonParser
									.parse(content).get("head")).get("result");
							// A head stat of "00" means the body stat decides the outcome; any
							// other head stat shows the head's result text as it is.
							if (resultCode.equals("00")) {
								transType = (String) ((Map) JsonParser
										.parse(content).get("body")).get("stat");
								// A body stat of "00" is treated as payer and payee being the same
								// account, so the flow stops with a dialog.
								if (transType.equals("00")) {
									if (progressDialog != null
											&& progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									DialogHelper.showConfirmDialog(
											ConPageActivity.this, "同一账号不能相互转账。");
								} else {
									if (progressDialog != null
											&& progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									// Any other body stat is passed on both as the "check" extra
									// and, through transType, as the "stat" extra of the next
									// screen.
									openCheckTransInfo(transType);
								}
							} else {
								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								DialogHelper.showMessage(ConPageActivity.this, result);
							}
						} else {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
					} catch (Exception e) {
						// A missing head or body, or a stat that is not a String, throws here, so
						// the user sees the connection-failure message.
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						e.printStackTrace();
						DialogHelper.showMessage(ConPageActivity.this, "连接失败，请重试。");
					}
				} else {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					DialogHelper.showMessage(ConPageActivity.this, "连接失败，请重试。");
				}

			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				DialogHelper.showMessage(ConPageActivity.this, "连接失败，请重试。");
			}
		}
		// 支付
		else if (url.equals("http://service.example/ePay/traceAmount.do")) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (status == -2) {
				ToastUtil.show(getBaseContext(), getString(R.string.EXCEPTION_DATA));
			} else if (status == -1) {
				ToastUtil
						.show(getBaseContext(), getString(R.string.EXCEPTION_NET_TIMEOUT));
			} else if (status == -3) {

			} else if (!TextUtils.isEmpty(content)) {
				try {
					Map<String, Object> head = (Map<String, Object>) JsonParser
							.parse(content).get("head");
					// Missing head keys make toString throw; the catch below only prints the
					// trace, so the user sees no message.
					String state = head.get("stat").toString();
					String retMsg = head.get("result").toString();
					if ("00".equals(state)) {
						Map<String, Object> body = (Map<String, Object>) JsonParser
								.parse(content).get("body");
						// 支付成功
						Intent intent = new Intent(ConPageActivity.this,
								PayResultActivity.class);
						intent.putExtra("getCd", receiveCardNo);
						intent.putExtra("getMan", payeeName);
						intent.putExtra("transSum", amount);
						intent.putExtra("use", payReason);
						intent.putExtra("payCd", payCd);
						intent.putExtra("payMan", payerName);
						// The body must contain dt, tradeId and fee; the result screen receives
						// these together with the fields already shown on this page.
						intent.putExtra("contractTime", body.get("dt").toString());
						intent.putExtra("contractId", body.get("tradeId")
								.toString());
						intent.putExtra("from", 2);
						intent.putExtra("stat", "00");
						intent.putExtra("fee", body.get("fee").toString()); // 手续费
						startActivity(intent);
					} else {
						DialogHelper.showMessage(ConPageActivity.this, retMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 打开交易确认页
	 * 
	 * @param msg 校验结果
	 */
	private void openCheckTransInfo(String msg) {
		// The payer name goes out under both payerName and custName, and the amount under both
		// amount and transSum; txnId is always "01".
		Intent intent = new Intent(ConPageActivity.this,
				CheckTransInfoActivity.class);
		intent.putExtra("check", msg);
		intent.putExtra("payeeName", payeeName);
		intent.putExtra("payerName", payerName);
		intent.putExtra("payeeNo", payeeNo);
		intent.putExtra("payerNo", payerCardNo);
		intent.putExtra("amount", amount);
		intent.putExtra("custName", payerName);
		intent.putExtra("use", payReason);
		intent.putExtra("orderId", orderId);
		intent.putExtra("getCd", receiveCardNo);
		intent.putExtra("transSum", amount);
		intent.putExtra("payCd", payCd);
		intent.putExtra("stat", transType);
		intent.putExtra("txnId", "01");
		startActivity(intent);
	}

	/**
	 * Filled only by initData from intent extras; each is null when its extra is absent.
	 */
	String receiveCardNo;// 收款人卡号
	String payeeName;// 收款户名
	String amount;// 付款金额
	String payeeNo;// 收款方客户号
	String payerCardNo;// 付款卡号
	String payCd;// 付款人卡号（显示用）
	String payerName;// 付款人姓名
	String payReason;// 付款事由
	String accountBalance;// 账户余额
	String orderId;// 订单号

	@Override
	public void initData() {
		titleView.setText("确认支付信息");

		// 上一界面收款信息
		receiveCardNo = getIntent().getStringExtra("getPartCdNo");// 收款人卡号
		payeeName = getIntent().getStringExtra("getTrueName");// 收款户名
		amount = getIntent().getStringExtra("getMoney");// 付款金额
		payeeNo = getIntent().getStringExtra("payeeNo");// 收款方客户号

		// 付款人信息
		payerCardNo = getIntent().getStringExtra("bankCardNo");// 付款卡号
		payCd = getIntent().getStringExtra("partCardNo");// 付款人卡号（显示用）
		payerName = getIntent().getStringExtra("custName");// 付款人姓名
		payReason = getIntent().getStringExtra("payReason");// 付款事由
		accountBalance = getIntent().getStringExtra("balance");// 账户余额
		orderId = getIntent().getStringExtra("becodeNo");// 订单号

		payeeCardView.setText(receiveCardNo);
		payeeNameView.setText(payeeName);
		DecimalFormat df = new DecimalFormat("###,##0.00");// 格式化
		// parseDouble throws on a null or non-numeric amount, which aborts onCreate. For example,
		// "1234.5" is shown as "1,234.50 元".
		amountView.setText(df.format(Double.parseDouble(amount)) + " 元");
		// 如果余额比付款金额小，则隐藏按钮，显示提示信息
		double dAccountBalance = Double.parseDouble(accountBalance);
		double dAmount = Double.parseDouble(amount);
		// The check is strict, so an equal balance and amount (100.00 and 100.00) keeps the pay
		// button visible.
		if (dAccountBalance < dAmount) {
			payButton.setVisibility(View.GONE);
			hintView.setVisibility(View.VISIBLE);
		} else {
			payButton.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.GONE);
		}

		useView.setText(payReason);
		payCardView.setText(payCd);
		payerNameView.setText(payerName);
		// The balance is shown as received, without the grouping format applied to the amount.
		balanceView.setText(accountBalance + " 元");

		feeExplainView.setText(buildFeeExplainText());
		// Without LinkMovementMethod the link span never receives taps.
		feeExplainView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private SpannableString buildFeeExplainText() {
		WebViewOpenListener webViewOpenListener = new WebViewOpenListener(this);
		// The label is 11 characters long, so both spans cover 0 to 11; if the text changes, the
		// end index must change with it.
		SpannableString ss = new SpannableString("《跨省转账手续费说明》");
		ss.setSpan(new WebLinkSpan(this, webViewOpenListener), 0, 11,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#279fd1")), 0, 11,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 返回键监听
		case R.id.btnBack:
			finish();
			break;
		// 支付监听
		case R.id.btnConPay:
			requestCheckTrans();
			break;
		}
	}

	List<NameValuePair> requestParams;

	/**
	 * 请求转账前校验
	 */
	private void requestCheckTrans() {
		// The dialog cannot be dismissed by the user, so each path in callback must close it.
		progressDialog = ProgressDialog.show(ConPageActivity.this, null, "支付中...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// This string must stay identical to the one compared in callback, or the reply is never
		// handled.
		checkUrl = "https://service.example/ePay/checkTransInfo.do";
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("txnId", "1MSG000005"));
		requestParams.add(new BasicNameValuePair("imei", ApiEndpoints.deviceId));
		requestParams.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
		requestParams
				.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
		requestParams.add(new BasicNameValuePair("amount", amount));
		requestParams.add(new BasicNameValuePair("use", payReason));
		// The order id is taken from cacheBean, not from the becodeNo extra stored in orderId.
		requestParams.add(new BasicNameValuePair("orderId", cacheBean.getOrderId()));
		requestParams.add(new BasicNameValuePair("payeeId", ""));
		sendPostRequest(requestParams, "01", ConPageActivity.this, checkUrl,
				0);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.con_page_activity,
				null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

}
