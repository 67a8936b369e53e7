/*
 * Runs an NFC handshake between two phones for a card-to-card payment: each device pushes a
 * text/plain NDEF record whose fields are joined by blank lines, and the paying side parses the
 * peer's record to fill in the payee. The "from" launch extra picks the role. Mode 1 advertises
 * its card, names, device id and, optionally, a proposed amount and purpose. Mode 2 advertises a
 * marker field, its full card number and its user name. After mode 2 reads a valid peer record, it
 * shows the order, decides where the amount and purpose come from, and queries the balance.
 * Confirming validates the amount, compares it with the balance and posts a transfer check; server
 * replies come back through callback, matched on the request URL.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentFilter.MalformedMimeTypeException;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.FormatUtils;
import com.draneza.boceasypay.saf.util.ResponseChecker;
import com.draneza.boceasypay.yyy.activity.CheckTransInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 手机碰碰提示Activity
 * @ClassName: HitTipActivity
 */
public class HitTipActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {

	/**
	 * In mode 1 this comes from the "IsPosGet" extra and says whether this side offers an amount
	 * and purpose. In mode 2 it is set to true only when the peer's record says so.
	 */
	boolean isPosGet;
	/**
	 * Read only in mode 2, and true when the extra is absent; it says whether the payer supplied
	 * payMoney and payReason.
	 */
	boolean isPosGive;

	/**
	 * Passed to the check page under the "url" key; no request is made to it here.
	 */
	String traceAmountUrl = "/traceAmount.do";

	Button backButton, confirmPayButton, retryButton;
	String userName, selfName, getTrueName, getCardNo, cardNumber, getReason, getMoney, getUserId, payMoney,
			payReason;
	private String amount;
	NfcAdapter nfcAdapter;
	PendingIntent pendingIntent;
	IntentFilter[] intentFilters;
	NdefMessage ndefMessage;
	String techLists[][];
	/**
	 * Either 1 or 2 from the "from" extra, or 0 when the extra is absent; with 0 no NDEF message
	 * is built and ndefMessage stays null.
	 */
	int mode;
	private TextView hintView;
	TextView payReasonView, payNameView, getCardNumView, paySumView, payCardNumView, getNameView;
	String getImei, partCardNum, acceptCardNo, acceptUserName, acceptCustName, giveCardNo,
			payCardNo, payFullCardNo, payTrueName, giveUserName;
	/**
	 * The body stat of the last transfer-check reply; it is forwarded to the check page as "stat".
	 */
	private String checkStat, usage;
	LinearLayout bompTipLayout, orderInfoLayout, exceptionTipsLayout, allPosLayout, allNegLayout;
	private LinearLayout getNameLayout, reasonLayout;
	EditText sumEdit;
	/**
	 * The amount and purpose in effect for the order. When both sides supplied values, these stay
	 * null until the user picks a radio button for each.
	 */
	String orderSum, orderGetNo, orderReason;
	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	String imei;
	private String requestUrl;
	private TextView tvBalance;
	TextView titleView;
	Spinner reasonSpinner;
	RadioButton sumPayRadio, sumGetRadio, reasonPayRadio, reasonGetRadio;
	private TextView yuanView, feeExplainView;
	private RadioGroup sumRadioGroup, reasonRadioGroup;

	@Override
	public void initData() {
		Intent fromIntent = this.getIntent();
		// Role selector; each later branch in this class tests mode 1 and mode 2 separately.
		mode = fromIntent.getIntExtra("from", 0);
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (mode == 1) {
			isPosGet = fromIntent.getBooleanExtra("IsPosGet", false);
			Log.i("info", "isPosGet=" + isPosGet);
			getCardNo = fromIntent.getStringExtra("cardNo");
			partCardNum = fromIntent.getStringExtra("partCdNum");
			selfName = cacheBean.getUserName();

			imei = ApiEndpoints.deviceId;
			getTrueName = fromIntent.getStringExtra("getTrueName");

			if (isPosGet) {
				getMoney = fromIntent.getStringExtra("getMoney");
				getReason = fromIntent.getStringExtra("getReason");

				// Field order is 0 flag, 1 card number, 2 empty, 3 partial card number, 4 own
				// name, 5 true name, 6 device id, 7 amount, 8 purpose, 9 user name, which gives
				// ten fields. Mode 2's onNewIntent reads the fields by these indices.
				String content = isPosGet + "\n\n" + getCardNo + "\n\n" + "" + "\n\n" + partCardNum + "\n\n" + selfName
						+ "\n\n" + getTrueName + "\n\n" + imei + "\n\n" + getMoney + "\n\n" + getReason + "\n\n"
						+ cacheBean.getUserName();
				// A MIME text/plain record with an empty id, so that it matches the peer's
				// ACTION_NDEF_DISCOVERED filter for text/plain.
				NdefRecord record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "text/plain".getBytes(), new byte[] {},
						content.getBytes());
				ndefMessage = new NdefMessage(new NdefRecord[] { record });
			} else {

				// Same layout without the amount and purpose: eight fields, with the user name at
				// index 7.
				String content = isPosGet + "\n\n" + getCardNo + "\n\n" + "" + "\n\n" + partCardNum + "\n\n" + selfName
						+ "\n\n" + getTrueName + "\n\n" + imei + "\n\n" + cacheBean.getUserName();
				NdefRecord record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "text/plain".getBytes(), new byte[] {},
						content.getBytes());
				ndefMessage = new NdefMessage(new NdefRecord[] { record });
			}
		} else if (mode == 2) {
			isPosGive = fromIntent.getBooleanExtra("IsPosGive", true);

			payCardNo = fromIntent.getStringExtra("payCardNo");
			payFullCardNo = fromIntent.getStringExtra("payCdFullNo");// 完整卡号
			payTrueName = fromIntent.getStringExtra("payTrueName");
			userName = cacheBean.getUserName();

			if (isPosGive) {
				payMoney = fromIntent.getStringExtra("payMoney");
				payReason = fromIntent.getStringExtra("payReason");
			}

			// Three fields. A mode 1 reader uses the "ffff" first field to recognise a mode 2
			// peer, and mode 2 rejects the same marker when it comes from another mode 2 device.
			String content = "ffff" + "\n\n" + payFullCardNo + "\n\n" + cacheBean.getUserName();
			NdefRecord record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "text/plain".getBytes(), new byte[] {},
					content.getBytes());
			ndefMessage = new NdefMessage(new NdefRecord[] { record });
		}

		// Relaunches this same class with SINGLE_TOP, so dispatched NFC intents reach onNewIntent
		// on the running instance instead of creating a new one.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass())
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
		try {
			filter.addDataType("text/plain");
		} catch (MalformedMimeTypeException e) {
			// addDataType throws only for a malformed MIME string, and the value here is fixed.
			throw new RuntimeException("fail", e);
		}

		intentFilters = new IntentFilter[] { filter, };
		// Tech list used together with intentFilters when foreground dispatch is enabled.
		techLists = new String[][] { new String[] { NfcF.class.getName() } };

		// 重要信息加粗
		yuanView.getPaint().setFakeBoldText(true);
		sumPayRadio.getPaint().setFakeBoldText(true);
		sumGetRadio.getPaint().setFakeBoldText(true);

		// LinkMovementMethod is required for the clickable span built by buildFeeSpan to receive
		// taps.
		feeExplainView.setText(buildFeeSpan());
		feeExplainView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		confirmPayButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		sumRadioGroup.setOnCheckedChangeListener(this);
		reasonRadioGroup.setOnCheckedChangeListener(this);
		// The watcher gets this activity and is attached to the manual amount field.
		sumEdit.addTextChangedListener(new HitTipAmountWatcher(this));
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		tvBalance = (TextView) findViewById(R.id.tvBalance);
		hintView = (TextView) findViewById(R.id.tvHint);
		titleView.setText(getResources().getString(R.string.getCardInfo));

		backButton = (Button) findViewById(R.id.btnBack);
		getCardNumView = (TextView) findViewById(R.id.tvGetCdNum);//收款卡号
		getNameView = (TextView) findViewById(R.id.tvGetName);//收款户名
		paySumView = (TextView) findViewById(R.id.tvPaySum);//金额
		payReasonView = (TextView) findViewById(R.id.tvPayReason);//用途
		payCardNumView = (TextView) findViewById(R.id.tvPayCdNum);//付款卡号
		payNameView = (TextView) findViewById(R.id.tvPayName);//付款户名
		confirmPayButton = (Button) findViewById(R.id.btnConfirmPay);
		bompTipLayout = (LinearLayout) findViewById(R.id.lytBompTip);
		orderInfoLayout = (LinearLayout) findViewById(R.id.lytOrderInfo);
		exceptionTipsLayout = (LinearLayout) findViewById(R.id.lytExceptionTips);
		retryButton = (Button) findViewById(R.id.btnRetry);
		allPosLayout = (LinearLayout) findViewById(R.id.lytAllPos);
		sumPayRadio = (RadioButton) findViewById(R.id.rabSumPay);
		sumGetRadio = (RadioButton) findViewById(R.id.rabSumGet);
		reasonPayRadio = (RadioButton) findViewById(R.id.rabReaFromPay);
		reasonGetRadio = (RadioButton) findViewById(R.id.rabReaFromGet);
		allNegLayout = (LinearLayout) findViewById(R.id.lytAllNeg);
		sumEdit = (EditText) findViewById(R.id.etSum);
		reasonSpinner = (Spinner) findViewById(R.id.spiRea);
		sumRadioGroup = (RadioGroup) findViewById(R.id.rabSum);
		reasonRadioGroup = (RadioGroup) findViewById(R.id.rabReadFrom);
		getNameLayout = (LinearLayout) findViewById(R.id.lytGetName);
		reasonLayout = (LinearLayout) findViewById(R.id.lytReason);
		yuanView = (TextView) findViewById(R.id.tvYuan);
		feeExplainView = (TextView) findViewById(R.id.tvFeeExplain);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode. A result of 1 from the check page shows a
		// failure dialog whose OK button re-enables foreground dispatch so a new tap can be read.
		switch (resultCode) {
		case 1:
			Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("支付失败，请稍后重试。");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					nfcAdapter.enableForegroundDispatch(HitTipActivity.this, pendingIntent, intentFilters, techLists);
				}
			});
			builder.create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * Decides the amount and purpose from one of three cases: neither side supplied them, both
	 * did, or exactly one did. It then checks the balance and either blocks or sends the transfer
	 * check.
	 */
	private void submitPayment() {
		Log.i("info", "isPosGet=" + isPosGet + " isPosGive=" + isPosGive);
		params.add(new BasicNameValuePair("txnId", "1PAY010001"));
		params.add(new BasicNameValuePair("cardNo", cardNumber));
		params.add(new BasicNameValuePair("userNm", userName));
		params.add(new BasicNameValuePair("custNm", payTrueName));
		params.add(new BasicNameValuePair("acceptCardNo", acceptCardNo));
		params.add(new BasicNameValuePair("acceptUserNm", acceptUserName));
		params.add(new BasicNameValuePair("acceptCustNm", acceptCustName));
		params.add(new BasicNameValuePair("getImei", getImei));
		// Neither side supplied values, so the amount comes from sumEdit and the purpose from the
		// spinner.
		if (!(isPosGet || isPosGive)) {
			amount = sumEdit.getText().toString().trim();
			if (TextUtils.isEmpty(amount)) {
				Toast.makeText(HitTipActivity.this, "请填写付款金额", Toast.LENGTH_LONG).show();
				return;
			} else if (Float.valueOf(amount) == 0) {
				DialogHelper.showMessage(this, "付款金额不能为0元");
				return;
			} else {
				// The comparison is strict: "300" passes, while "300.01" shows the limit dialog
				// and stops.
				if (Float.valueOf(amount) > 300) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("单笔交易金额不能大于300元 ");
					builder.setPositiveButton("确定", new HitTipDismissListener(this));
					builder.show();
					return;
				}else {
					params.add(new BasicNameValuePair("money", amount));
					params.add(new BasicNameValuePair("reason", reasonSpinner.getSelectedItem().toString()));
					usage = reasonSpinner.getSelectedItem().toString();
					Log.i("info", "1=money=" + sumEdit.getText().toString().trim() + " reason="
							+ reasonSpinner.getSelectedItem().toString());

				}
			}
		} else if (isPosGet && isPosGive) {
			// Both sides supplied values, so the user must have picked both an amount radio and a
			// purpose radio.
			if (orderSum == null) {
				Toast.makeText(this, "请选择付款金额", Toast.LENGTH_LONG).show();
				return;
			} else if (orderReason == null) {
				Toast.makeText(this, "请选择用途", Toast.LENGTH_LONG).show();
				return;
			} else if (Float.valueOf(orderSum) == 0) {
				DialogHelper.showMessage(this, "付款金额不能为0元");
				return;
			} else {
				params.add(new BasicNameValuePair("money", orderSum));
				params.add(new BasicNameValuePair("reason", orderReason));
				amount = orderSum;
				usage = orderReason;
				Log.i("info", "2=money=" + orderSum + " reason=" + orderReason);
			}
		} else {
			// Exactly one side supplied values; onNewIntent already copied them into orderSum and
			// orderReason.
			params.add(new BasicNameValuePair("money", orderSum));
			if (Float.valueOf(orderSum) == 0) {
				DialogHelper.showMessage(this, "付款金额不能为0元");
				return;
			} else {
				params.add(new BasicNameValuePair("reason", orderReason));
				Log.i("info", "3=money=" + orderSum + " reason=" + orderReason);
				amount = orderSum;
				usage = orderReason;
			}
		}

		// balance stays null until a getBalance reply with head stat "00" arrives, so confirming
		// before that only shows this message.
		if (balance == null) {
			DialogHelper.showMessage(this, "卡余额获取失败，请稍后重试。");
			return;
		}
		// For example, an amount of 50 against a balance of "42.5" opens the non-cancelable
		// insufficient-funds dialog, and no request is sent.
		if (Float.valueOf(amount) > Float.valueOf(balance)) {
			Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setMessage("余额不足，请选择其他卡片支付。");
			builder.setPositiveButton("确定", new HitTipCancelListener(this));
			builder.show();
		} else {
			// Only when the amount is within the balance does the transfer check go to the server.
			requestTransCheck();
		}
	}

	/**
	 * 携带交易信息启动校验结果页面
	 */
	private void startCheckActivity(Class<?> cls, String stat) {
		// Uses requestCode 0, so the page's result returns to onActivityResult.
		Intent intent1 = new Intent(this, cls);
		Bundle bundle = new Bundle();
		bundle.putString("orderSum", orderSum);
		bundle.putString("orderReason", orderReason);
		bundle.putString("orderGiveNo", giveCardNo);
		bundle.putString("orderGetNo", orderGetNo);
		bundle.putString("payTrueName", payTrueName);
		bundle.putString("orderGetTrueName", acceptCustName);
		// The manual-entry widgets are read and passed even when the order uses the peer's or the
		// payer's values.
		bundle.putString("etSum", sumEdit.getText().toString().trim());
		bundle.putString("spiRea", reasonSpinner.getSelectedItem().toString());
		bundle.putBoolean("isPosGet", isPosGet);
		bundle.putBoolean("isPosGive", isPosGive);

		bundle.putString("cardNo", cardNumber);
		bundle.putString("userNm", userName);
		bundle.putString("custNm", payTrueName);
		bundle.putString("acceptCardNo", acceptCardNo);
		bundle.putString("acceptUserNm", acceptUserName);
		bundle.putString("acceptCustNm", acceptCustName);
		bundle.putString("getImei", getImei);
		bundle.putString("url", traceAmountUrl);
		bundle.putString("money", amount);
		bundle.putString("reason", usage);
		bundle.putString("getUserId", getUserId);
		intent1.putExtras(bundle);
		// The "check" and "stat" extras both come from the check reply's body stat.
		intent1.putExtra("check", stat);
		intent1.putExtra("stat", checkStat);
		intent1.putExtra("txnId", "02");
		startActivityForResult(intent1, 0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The payer-side sum radio takes the raw payMoney. The payee-side one takes the radio's
		// displayed text, which onNewIntent set to the digit-grouped form.
		switch (checkedId) {
		case R.id.rabSumPay:
			paySumView.setText(payMoney);
			orderSum = payMoney;
			// The chosen option turns red and the other turns black, so exactly one of each pair
			// is highlighted.
			sumPayRadio.setTextColor(Color.parseColor("#cd0000"));
			sumGetRadio.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.rabSumGet:
			paySumView.setText(sumGetRadio.getText().toString().trim());
			orderSum = sumGetRadio.getText().toString().trim();
			sumGetRadio.setTextColor(Color.parseColor("#cd0000"));
			sumPayRadio.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.rabReaFromPay:
			payReasonView.setText(payReason);
			orderReason = payReason;
			reasonPayRadio.setTextColor(Color.parseColor("#cd0000"));
			reasonGetRadio.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.rabReaFromGet:
			payReasonView.setText(reasonGetRadio.getText().toString().trim());
			orderReason = reasonGetRadio.getText().toString().trim();
			reasonPayRadio.setTextColor(Color.parseColor("#000000"));
			reasonGetRadio.setTextColor(Color.parseColor("#cd0000"));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		case R.id.btnRetry:
			// Retry restores the order view before submitting again.
			exceptionTipsLayout.setVisibility(View.GONE);
			orderInfoLayout.setVisibility(View.VISIBLE);

			submitPayment();
			break;

		case R.id.btnConfirmPay:
			submitPayment();
			break;

		default:
			break;
		}
	}

	/**
	 * Holds the balance string from the getBalance reply body and gates submitPayment.
	 */
	private String balance;
	private Map<String, Object> responseMap;

	@Override
	public void callback(Integer situation, String url, String responseString) {
		super.callback(situation, url, responseString);
		if (url.equals("https://pay-service.example/ePay/getBalance.do")) {
			if (!TextUtils.isEmpty(responseString)) {
				if (situation == 0) {
					try {

						// 判断是否有错误码
						String error = ResponseChecker.checkError(HitTipActivity.this, responseString, cacheBean, 1);
						responseMap = JsonParser.parseToMap(responseString);
						// Nothing more happens here when checkError returns a non-null value.
						if (error == null) {
							// 提取接口返回信息
							String stat = (String) ((Map<String, Object>) JsonParser.parseToMap(responseString).get("head"))
									.get("stat");

							// A head stat of "00" marks success; any other value leads to the
							// balance error dialog.
							if (stat.equals("00")) {
								balance = (String) ((Map<String, Object>) responseMap.get("body")).get("balance");
								tvBalance.setText(balance + " 元");
							} else {
								showBalanceError();
							}
						}

					} catch (Exception e) {
						// Any parse or cast failure, for example a missing "head" map, is reported
						// as a balance failure.
						e.printStackTrace();
						showBalanceError();
					}
				} else {
					showBalanceError();
				}
			} else {
				showBalanceError();
			}
		} else if (url.equals("https://pay-service.example/ePay/checkTransInfo.do")) {
			if (!TextUtils.isEmpty(responseString)) {
				if (situation == 0) {
					try {

						// 判断是否有错误码
						String error = ResponseChecker.checkError(HitTipActivity.this, responseString, cacheBean, 2);
						responseMap = JsonParser.parseToMap(responseString);
						if (error == null) {
							// 提取接口返回信息
							String headStat = (String) ((Map<String, Object>) JsonParser.parseToMap(responseString).get("head"))
									.get("stat");
							String result = (String) ((Map<String, Object>) JsonParser.parseToMap(responseString).get("head"))
									.get("result");
							// A head stat other than "00" shows the server's head result text.
							if (headStat.equals("00")) {
								checkStat = (String) ((Map<String, Object>) JsonParser.parseToMap(responseString).get("body"))
										.get("stat");
								// 同一账号不允许相互转账
								if (checkStat.equals("00")) {
									DialogHelper.showConfirmDialog(this, "同一账号不能相互转账。");

								} else {
									// Any body stat other than "00" opens the check page, and that
									// stat travels with it.
									startCheckActivity(CheckTransInfoActivity.class, checkStat);
								}
							} else {
								DialogHelper.showMessage(this, result);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						DialogHelper.showMessage(this, "连接失败，请重试。");
					}
				} else {
					DialogHelper.showMessage(this, "连接失败，请重试。");
				}
			} else {
				DialogHelper.showMessage(this, "连接失败，请重试。");
			}
		}
	}

	/**
	 * 余额查询失败时，显示[卡余额获取失败，请稍后重试。]文本信息
	 */
	private void showBalanceError() {
		// The dialog cannot be cancelled, so it ends only through the HitTipExitListener on its
		// button.
		Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("卡余额获取失败，请稍后重试。");
		dialog.setPositiveButton("确定", new HitTipExitListener(this));
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Sends the payer's full card number; the reply is handled by the getBalance branch of
	 * callback.
	 */
	private void queryBalance() {// 查询余额
		requestUrl = "https://pay-service.example/ePay/getBalance.do";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("txnId", "1PAY010002"));//接口编号
		params.add(new BasicNameValuePair("imei", ApiEndpoints.deviceId));
		params.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
		params.add(new BasicNameValuePair("csp", ""));
		params.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
		params.add(new BasicNameValuePair("txnType", "03"));
		params.add(new BasicNameValuePair("no", payFullCardNo));//卡号

		// sendPostRequest is inherited, and this activity is passed as the receiver whose callback
		// gets the reply for requestUrl.
		sendPostRequest(params, "02", HitTipActivity.this, requestUrl, 1);
	}

	/**
	 * Reads amount and usage, which submitPayment sets just before, and getUserId, which is the
	 * last field of the peer's record.
	 */
	private void requestTransCheck() {
		requestUrl = "https://pay-service.example/ePay/checkTransInfo.do";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("txnId", "1MSG000005"));
		params.add(new BasicNameValuePair("imei", ApiEndpoints.deviceId));
		params.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
		params.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
		params.add(new BasicNameValuePair("amount", amount));
		params.add(new BasicNameValuePair("use", usage));
		params.add(new BasicNameValuePair("orderId", ""));
		params.add(new BasicNameValuePair("payeeId", getUserId));
		sendPostRequest(params, "02", HitTipActivity.this, requestUrl, 1);
	}

	/**
	 * 创建“《跨省转账手续费说明》”子字符串
	 */
	private SpannableString buildFeeSpan() {

		HitTipWebViewListener listener = new HitTipWebViewListener(this);
		// 创建子字符串
		String fullStr = "《跨省转账手续费说明》";

		SpannableString span = new SpannableString(fullStr);

		// 点击事件
		HitTipClickSpan subSpan = new HitTipClickSpan(this, listener);
		// The range 0 to 11 covers the whole 11-character string, so the entire text is clickable
		// and coloured.
		span.setSpan(subSpan, 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 前景色
		ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.parseColor("#279fd1"));
		span.setSpan(foreSpan, 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return span;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated view is kept in the inherited rootView before the init steps run in order.
		rootView = getLayoutInflater().inflate(R.layout.hit_tip_activity, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	/**
	 * 返回一个NDEF数据，包含有来自Intent的扩展数据
	 */
	NdefMessage[] getNdefMessages(Intent intent) {
		// Returns the messages carried by the intent. It returns a single empty placeholder
		// message when the intent has none, and returns null after finishing the activity for any
		// other action.
		NdefMessage[] msgs = null;
		String action = intent.getAction();
		if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
				|| NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
			Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
			if (rawMsgs != null) {
				msgs = new NdefMessage[rawMsgs.length];
				for (int i = 0; i < rawMsgs.length; i++) {
					msgs[i] = (NdefMessage)rawMsgs[i];
				}
			} else {
				// An empty TNF_UNKNOWN record has an empty payload, which onNewIntent splits into
				// one empty field.
				byte[] empty = new byte[] {};
				NdefRecord record = new NdefRecord(NdefRecord.TNF_UNKNOWN, empty,
						empty, empty);
				NdefMessage msg = new NdefMessage(new NdefRecord[] { record });
				msgs = new NdefMessage[] { msg };
			}
		} else {
			// The activity is finished but null is still returned, so onNewIntent exits at its
			// null check.
			finish();
		}
		return msgs;
	}

	/**
	 * 当一个NFC装置靠近时，就会调用此方法。
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("info", "tag=" + intent.getParcelableExtra(NfcAdapter.EXTRA_TAG));
		NdefMessage[] messages = getNdefMessages(intent);// 得到tag中的数据
		// Guards against a null result, an empty array or a message with no records before index 0
		// is read.
		if (messages == null || messages.length == 0 || messages[0] == null
				|| messages[0].getRecords().length == 0) {
			return;
		}
		// The payload is decoded with the platform default charset, matching the getBytes calls
		// that built the outgoing records.
		String masage = new String(messages[0].getRecords()[0].getPayload());
		String[] splits = masage.split("\n\n");

		// Mode 1 checks only that the peer is a mode 2 device and does not hold the same card.
		if (mode == 1) {

			if ("ffff".equals(splits[0])) {
				// If the marker matches but the card differs, this branch does nothing.
				if (splits.length > 1 && getCardNo.equals(splits[1])) {
					Builder builder = new AlertDialog.Builder(this);
					builder.setCancelable(false);
					builder.setMessage("转账双方不能为同一个卡号");
					builder.setPositiveButton("确定", new HitTipFinishListener(this));
					builder.show();
				}
			} else {
				// The peer sent a mode 1 record, so both sides are in the same role.
				Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("请一方为收款，另一方为付款");
				builder.setPositiveButton("确定", new HitTipOkListener(this));
				builder.show();
			}

		} else if (mode == 2) {
			Log.i("info", "action=" + intent.getAction());
			// Only NDEF_DISCOVERED intents are processed in mode 2; TAG_DISCOVERED intents fall
			// through.
			if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
				if ("ffff".equals(splits[0])) {
					Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("请一方为收款，另一方为付款");
					builder.setPositiveButton("确定", new HitTipNoticeListener(this));
					builder.show();
				} else {
					// Requires enough fields for the indices read below: 9 when the flag is true,
					// because index 8 is read, and 7 otherwise, because index 6 is read. For
					// example, an empty payload yields [""], the flag parses as false, and 1 < 7
					// returns.
					if (splits.length < (Boolean.valueOf(splits[0]) ? 9 : 7)) {
						return;
					}
					// Compares this device's full card number with the peer's field 1.
					if (payFullCardNo.equals(splits[1])) {
						Builder builder = new AlertDialog.Builder(this);
						builder.setCancelable(false);
						builder.setMessage("转账双方不能为同一个卡号");
						builder.setPositiveButton("确定", new HitTipCloseListener(this));
						builder.show();
					} else {
						bompTipLayout.setVisibility(View.GONE);
						orderInfoLayout.setVisibility(View.VISIBLE);
						titleView.setText("确认支付信息");
						boolean isPositiveGet = Boolean.valueOf(splits[0]);
						Log.i("info", "isPositiveGet=" + isPositiveGet);
						acceptCardNo = splits[1];
						// The payee card shown is the peer's partial card number in field 3; the
						// empty field 2 is skipped.
						orderGetNo = splits[3];
						acceptUserName = splits[4];
						acceptCustName = splits[5];
						getImei = splits[6];
						// Index 9 or 7, depending on the peer's flag, which is the peer's user
						// name; it is later sent as payeeId.
						getUserId = splits[splits.length - 1];
						giveCardNo = payCardNo;
						giveUserName = userName;
						cardNumber = payFullCardNo;

						// 收款方已填写金额和用途
						if (isPositiveGet) {
							isPosGet = isPositiveGet;
							// 双方都填写了金额，由用户选择
							if (isPosGive) {
								allPosLayout.setVisibility(View.VISIBLE);

								// Both amounts are digit-grouped for display only.
								sumPayRadio.setText(FormatUtils.groupDigits(payMoney, 3));
								sumGetRadio.setText(FormatUtils.groupDigits(splits[7], 3));

								reasonPayRadio.setText(payReason);
								reasonGetRadio.setText(splits[8]);

								// The purpose row is hidden because the radio group replaces it.
								reasonLayout.setVisibility(View.GONE);
								getNameLayout.setBackgroundResource(R.drawable.frame_down_shape);
							} else {
								// 使用收款方的金额和用途
								orderSum = splits[7];
								orderReason = splits[8];
							}

						} else {
							// 使用付款方的金额和用途
							if (isPosGive) {
								orderSum = payMoney;
								orderReason = payReason;

							} else {// 双方都未填写，手动输入
								allNegLayout.setVisibility(View.VISIBLE);
								reasonLayout.setVisibility(View.GONE);
								getNameLayout.setBackgroundResource(R.drawable.frame_down_shape1);
							}
						}
						// 余额
						queryBalance();
						// In the case where both sides supplied values, orderSum and orderReason
						// are still null when these views are first filled.
						getCardNumView.setText(orderGetNo);
						getNameView.setText(acceptCustName);
						payCardNumView.setText(giveCardNo);
						payNameView.setText(payTrueName);
						paySumView.setText(FormatUtils.groupDigits(orderSum, 3));
						payReasonView.setText(orderReason);
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			// Undoes both registrations made in onResume, so pushing and dispatch are active only
			// while this page is in the foreground.
			this.nfcAdapter.disableForegroundNdefPush(this);
			this.nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both modes do the same thing: push this device's record and route matching NFC intents
		// back to this instance.
		if (this.nfcAdapter != null) {
			if (this.mode == 1) {
				this.nfcAdapter.enableForegroundNdefPush(this, ndefMessage);
				this.nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
			} else {
				this.nfcAdapter.enableForegroundNdefPush(this, ndefMessage);
				this.nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
			}
		}
	}

}
