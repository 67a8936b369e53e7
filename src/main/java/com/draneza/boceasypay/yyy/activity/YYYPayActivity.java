/*
 * Shows the payee of the order picked from the cached order list, loads the user's bank cards from
 * the server, checks the payment form and hands everything on to YYYTradeActivity. onCreate runs
 * initView, initData and initListener in that order, since initData writes into the views that
 * initView looks up. Each onResume either sends the card query or, once cards are known, rebuilds
 * the card spinner. callback fills cardNoList and encryptedCardNoList together, one entry per
 * returned card, and stores both in cacheBean. The Next button then checks the amount and the card
 * against the payee before goToTrade packs the values into intent extras.
 */
package com.draneza.boceasypay.yyy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.ResponseChecker;
import com.draneza.boceasypay.yyy.model.TransInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class YYYPayActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView, cardView, nameView, sumView;
	private EditText moneyEdit;
	private Button backButton, nextButton;
	/**
	 * Built from encryptedCardNoList, so the spinner shows the bankCardNoEncrypt values, while
	 * cardNoList holds the bankCardNo value at the same index.
	 */
	ArrayAdapter<String> cardAdapter;
	private Spinner cardSpinner, reasonSpinner;
	private String payeeName, payeeCardNo, payeeCardPart, payeeSum, money,
			reason;
	private String queryUrl, cellPhone, custName;
	private List<TransInfo> accountList;
	private List<Map<String, Object>> cardList;
	private Map<String, Object> responseMap;
	/**
	 * Index into the cached order list, taken from the flags of the launching intent; it must be
	 * below the list size.
	 */
	private int selectedIndex;
	private LinearLayout bodyLayout, noCardLayout;
	/**
	 * Position of the chosen payer card; onClick reads cardNoList at this index to compare it with
	 * the payee card, so it must stay within the list.
	 */
	int cardIndex;
	List<String> cardNoList, encryptedCardNoList;
	/**
	 * selectedCardNo is reset to the first encrypted card each time the spinner is set up; both
	 * values go to YYYTradeActivity as the payCardNo and payCdFullNo extras.
	 */
	String selectedCardNo, payCardFullNo;

	private void queryCardInfo() {

		queryUrl = "https://api.example/ePay/commUserAppInfoQuery.do";
		// Sent with an empty parameter list. The reply arrives in callback, which recognises it by
		// this same URL string, so both copies must be changed together.
		sendPostRequest(new ArrayList<NameValuePair>(), "04", this, queryUrl, 1);
	}

	private void setupCardSpinner() {
		// get(0) throws on an empty list; this method is reached only after callback has added at
		// least one card, or when cardList is already non-empty.
		selectedCardNo = encryptedCardNoList.get(0);
		cardAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
				R.id.tvText1, encryptedCardNoList);
		cardAdapter.setDropDownViewResource(R.layout.dropdown_item);
		cardSpinner.setAdapter(cardAdapter);
	}

	private void goToTrade() {

		Intent intent = new Intent(this, YYYTradeActivity.class);
		// A typed amount wins whenever the field is non-empty, even when the order carries its own
		// sum; otherwise the order's sum is sent, e.g. money "" and payeeSum "20" send "20".
		if (!TextUtils.isEmpty(money)) {
			intent.putExtra("payMoney", money);
		} else {
			intent.putExtra("payMoney", payeeSum);
		}
		intent.putExtra("payReason", reason);
		intent.putExtra("payCardNo", selectedCardNo);
		intent.putExtra("payCdFullNo", payCardFullNo);
		intent.putExtra("payTrueName", custName);
		intent.putExtra("getCdNo", payeeCardNo);
		intent.putExtra("getPartCdNo", payeeCardPart);
		intent.putExtra("getTrueName", payeeName);
		startActivity(intent);
	}

	private void showErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				YYYPayActivity.this);
		builder.setMessage("卡信息获取失败，请稍后重试。");
		builder.setPositiveButton("确定", new PayDismissFinishListener(this));
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	public void callback(Integer retCode, String url, String data) {
		super.callback(retCode, url, data);
		// Any non-zero return code shows the error dialog, whatever request it belongs to; a zero
		// code for another URL is ignored.
		if (retCode == 0) {
			if (url.equals("https://api.example/ePay/commUserAppInfoQuery.do")) {

				if (!TextUtils.isEmpty(data)) {
					try {
						// A null result means the response passed the check; for any other result
						// this method does nothing further.
						String result = ResponseChecker.check(this, data,
								cacheBean, 2);

						responseMap = JsonParser.parse(data);
						if (result == null) {
							String stat = (String) ((Map<String, Object>) JsonParser
									.parse(data).get("head")).get("stat");
							// The phone number is cached whenever it is present, even when stat is
							// not "00".
							cellPhone = (String) ((Map<String, Object>) JsonParser
									.parse(data).get("body")).get("cellPhone");
							if (!TextUtils.isEmpty(cellPhone)) {
								cacheBean.setCellPhone(cellPhone);
							}

							// A response without head.stat throws here and ends in the catch
							// block, which shows the error dialog.
							if (stat.equals("00")) {

								custName = (String) (((Map<String, Object>) responseMap
										.get("body")).get("custName"));
								cardList = (List<Map<String, Object>>) ((Map<String, Object>) responseMap
										.get("body")).get("list");

								// An empty list swaps the form for the no-card layout; cardNoList
								// stays empty, so Next is refused and the next onResume queries
								// again.
								if (!cardList.isEmpty()) {

									for (Map<String, Object> map : cardList) {
										// Both lists are appended in the same pass, so index i of
										// the displayed encrypted list stays paired with index i
										// of the plain number list.
										cardNoList.add((String) map
												.get("bankCardNo"));

										encryptedCardNoList.add((String) map
												.get("bankCardNoEncrypt"));
									}

									cacheBean.setCardNos(cardNoList);
									cacheBean
											.setEncryptedCardNos(encryptedCardNoList);

									setupCardSpinner();
									return;
								} else {
									bodyLayout.setVisibility(View.GONE);
									noCardLayout.setVisibility(View.VISIBLE);
								}
							} else {
								showErrorDialog();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						showErrorDialog();
					}
				} else {
					showErrorDialog();
				}
			}
		} else {
			showErrorDialog();
		}
	}

	@Override
	public void initData() {
		titleView.setText("付款信息");
		selectedIndex = getIntent().getFlags();
		accountList = cacheBean.getOrders();
		// With no cached orders the payee fields stay null and the sum label shows its empty-sum
		// text.
		if (accountList.size() != 0) {
			payeeName = accountList.get(selectedIndex).getPart2();
			payeeCardPart = accountList.get(selectedIndex).getPart3();
			payeeSum = accountList.get(selectedIndex).getPart1();
			payeeCardNo = accountList.get(selectedIndex).getPart4();
			cacheBean.setOrderId(accountList.get(selectedIndex).getPart5());
		}
		if (TextUtils.isEmpty(payeeSum)) {
			sumView.setText("未填");
		} else {
			sumView.setText(payeeSum + "元");
		}
		nameView.setText(payeeName);
		cardView.setText(payeeCardPart);
		// Created here rather than in callback, so onClick can test isEmpty before any card reply
		// has arrived.
		cardNoList = new ArrayList<String>();
		encryptedCardNoList = new ArrayList<String>();
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		cardSpinner.setOnItemSelectedListener(new PayItemSelectedListener(this));
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		cardView = (TextView) findViewById(R.id.tvGetCard);
		nameView = (TextView) findViewById(R.id.tvGetMan);
		sumView = (TextView) findViewById(R.id.tvGetSum);
		moneyEdit = (EditText) findViewById(R.id.etMoney);
		cardSpinner = (Spinner) findViewById(R.id.spiCardNos);
		reasonSpinner = (Spinner) findViewById(R.id.spiReasons);
		backButton = (Button) findViewById(R.id.btnBack);
		nextButton = (Button) findViewById(R.id.btnNext);
		bodyLayout = (LinearLayout) findViewById(R.id.lytBody);
		noCardLayout = (LinearLayout) findViewById(R.id.withoutCard);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnNext:
			// reason and money are captured before validation so that goToTrade sees the values
			// current at the click.
			reason = reasonSpinner.getSelectedItem().toString().trim();
			money = moneyEdit.getText().toString().trim();
			// Refuses to go on until the card query has filled the list.
			if (cardNoList.isEmpty()) {
				DialogHelper.showMessage(this, "卡信息获取失败，请稍后重试。");
				break;
			}
			// An order without a sum needs a typed amount; the same-card and zero checks then
			// apply to the typed value.
			if (TextUtils.isEmpty(payeeSum)) {
				if (TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
					DialogHelper.showMessage(this, "请填写付款金额");

					break;
				} else {
					if (cardNoList.get(cardIndex).equals(payeeCardNo)) {
						DialogHelper.showMessage(this, "转账双方不能为同一个卡号");
						break;
					}
					if (!TextUtils.isEmpty(money)) {
						// Non-numeric text is refused, and so is an exact zero, e.g. "0.00".
						float tempMoney;
						try {
							tempMoney = Float.valueOf(money);
						} catch (NumberFormatException e) {
							DialogHelper.showMessage(this, "付款金额格式不正确");
							break;
						}
						if (tempMoney == 0) {
							DialogHelper.showMessage(this, "付款金额不能为0元");
							break;
						}
					}
				}
			} else {
				// Fixed-sum branch: payeeSum is parsed and only checked for zero, so "0" or "0.0"
				// is refused.
				if (cardNoList.get(cardIndex).equals(payeeCardNo)) {
					DialogHelper.showMessage(this, "转账双方不能为同一个卡号");
					break;
				}
				float sum = Float.valueOf(payeeSum);
				if (sum == 0) {
					DialogHelper.showMessage(this, "付款金额不能为0元");
					break;
				}
			}
			goToTrade();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(YYYPayActivity.this);
		rootView = inflater.inflate(R.layout.scan_result_page, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queries again while no cards are known, for example after a failed or empty reply;
		// otherwise it only re-attaches the adapter, which also resets selectedCardNo to the first
		// card.
		if (cardList == null || cardList.size() == 0) {
			queryCardInfo();
		} else {
			setupCardSpinner();
		}
	}
}
