/*
 * Lets the user pick a bank card for a payment and checks it before going on to confirmation. On
 * creation it requests the user's card list. callback routes each response by comparing its URL
 * with the same literal that requestData stored. A successful list response fills maskedCardNos
 * and selects the first card's number and type. The pay button only proceeds for card type "02"
 * with a valid expiry; it then requests the balance. A successful balance response adds the card
 * details to the incoming bundle and starts ConfirmPayActivity. Returning from card binding
 * reloads the list.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.motion.account.CardBindActivity;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.FormatUtils;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 选卡支付
 */
@SuppressWarnings("rawtypes")
public class ChoosePayCardActivity extends BaseActivity implements OnClickListener {

	/**
	 * Selectors that requestData maps to a concrete endpoint; they are not sent to the server.
	 */
	private static final int QUERY_CARD_LIST = 1;
	private static final int QUERY_BALANCE = 2;
	private Button backButton;
	private TextView titleView;
	private Button payButton;
	private Button addCardButton;
	private FrameLayout accountCardLayout;
	/**
	 * Extras of the launching intent; the balance response adds card fields to it and forwards it
	 * as the confirmation screen's extras.
	 */
	private Bundle payBundle;
	List<Map<String, Object>> cardList;
	TextView cardNoView;
	EditText validMonthEdit;
	EditText validYearEdit;
	private String customerName;
	private String balance;
	private String currentUrl;
	LinearLayout dataLayout;
	TextView hintView;
	/**
	 * Dialog items for card selection; index i matches cardList.get(i).
	 */
	String[] maskedCardNos;
	private LinearLayout bodyLayout;
	/**
	 * Both start empty, so a pay tap before any card loads fails the "02" type check and shows the
	 * no-permission dialog.
	 */
	String bankCardNo = "";
	String trnType = "";

	/*
	 * 服务交互
	 */
	private void requestData(int url) {
		switch (url) {
		case QUERY_CARD_LIST:// 查询卡列表
			currentUrl = "https://epay.example/ePay/commUserAppInfoQuery.do";
			List nvps = new ArrayList<BasicNameValuePair>();
			// The card list request carries no parameters of its own.
			sendPostRequest(nvps, "04", this, currentUrl, 1);
			break;
			
		case QUERY_BALANCE://获取余额
			currentUrl = "https://epay.example/ePay/getBalance.do";
			nvps = new ArrayList<BasicNameValuePair>();
			nvps.add(new BasicNameValuePair("txnId", "1PAY010002"));
			nvps.add(new BasicNameValuePair("imei", ApiEndpoints.deviceId));
			nvps.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
			nvps.add(new BasicNameValuePair("csp", ""));
			nvps.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
			nvps.add(new BasicNameValuePair("txnType", ""));
			// Sends the currently selected card's number, which is empty if no card list has
			// loaded.
			nvps.add(new BasicNameValuePair("no", bankCardNo));
			sendPostRequest(nvps, "01", this, currentUrl, 1);
			break;
		}
	}


	/**
	 * 获取数据失败，弹出对话框
	 */
	private void showErrorDialog(final String type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String textStr = "";
		// Only "cardsList" and "cardInfo" get a message; any other type shows an empty dialog. The
		// listener also receives the type.
		if (type.equals("cardsList"))
			textStr = "卡信息获取失败，请稍候重试。";
		else if (type.equals("cardInfo"))
			textStr = "卡余额获取失败，请稍候重试。";
		builder.setMessage(textStr);
		builder.setPositiveButton("确定", new CardErrorDialogListener(this, type));
		builder.show();
	}

	/**
	 * 弹出不可取消的提示对话框
	 */
	private void showUnavailableDialog(String msgType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msgType);
		builder.setPositiveButton("确定", new CardDialogDismissListener(this));
		// Not cancelable, so only the confirm button closes it.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 验证卡是否过期
	 */
	public Boolean isCardValid() {
		// A single-digit entry is zero-padded and written back into the field, e.g. "3" becomes
		// "03"; the parse below reads the padded text.
		String validMonth = validMonthEdit.getText() + "";
		if (validMonth.length() == 1) {
			validMonthEdit.setText("0" + validMonth);
		}
		String validYear = validYearEdit.getText() + "";
		if (validYear.length() == 1) {
			validYearEdit.setText("0" + validYear);
		}
		int inputYear = Integer.parseInt(validYearEdit.getText() + "");
		int nowYear = FormatUtils.getYearShort();//取年的最后两位数字
		int inputMonth = Integer.parseInt(validMonthEdit.getText() + "");
		int nowMonth = FormatUtils.getCurrentMonth();//取月
		// Worked cases, with the current time being month 6 of year N: input month 6 of year N is
		// valid, month 5 of year N is expired, any month of year N+1 is valid, and any month of
		// year N-1 is expired.
		if (inputYear >= nowYear) {
			if (inputYear == nowYear && inputMonth < nowMonth) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	public void callback(Integer responseCode, String url, String responseBody) {
		super.callback(responseCode, url, responseBody);

		if (url.equals("https://epay.example/ePay/commUserAppInfoQuery.do")) {// 获取卡列表
			// Negative codes are treated as transport failures; other non-zero codes fall through
			// and nothing happens.
			if (responseCode == -2 || 
				responseCode == -1 
						|| responseCode == -3) {
				showErrorDialog("cardsList");
				return;
			}
			if (responseCode == 0) {
				if (!TextUtils.isEmpty(responseBody)) {
					try {
						// Only a null msg lets processing continue; a non-null msg ends this
						// branch with no further action here.
						String msg = ResponseChecker.checkResponse(this, responseBody, cacheBean, 0);
						Map responseMap = JsonParser.parse(responseBody);
						Map<String, Object> headParams = (Map<String, Object>) responseMap.get("head");

						if (msg == null) {

							// A stat of "00" means success, "01" or "02" is passed with result to
							// cacheBean.handleErrorStatus, and any other value shows the error
							// dialog.
							String stat = headParams.get("stat").toString();

							String result = headParams.get("result").toString();
							if ("00".equals(stat)) {
								Map bodyMap = JsonParser.parse(responseBody);
								Map<String, Object> bodyParams = (Map<String, Object>) bodyMap
										.get("body");
								customerName = bodyParams.get("custName").toString();
								cardList = (List<Map<String, Object>>) bodyParams.get("list");
								maskedCardNos = new String[cardList.size()];
								for (int i = 0; i < cardList.size(); i++) {
									Map<String, Object> bankCard = cardList.get(i);
									maskedCardNos[i] = bankCard.get("bankCardNoEncrypt") + "";
								}
								// With an empty list no card is shown and bankCardNo/trnType keep
								// their previous values, but the body still becomes visible.
								if (!cardList.isEmpty()) {
									// Only the first card's masked number decides whether the data
									// area is shown.
									if (maskedCardNos[0].trim().length() == 19) {// 卡号长度为19时隐藏数据区并显示提示
										dataLayout.setVisibility(View.GONE);
										hintView.setVisibility(View.VISIBLE);
									} else {
										hintView.setVisibility(View.INVISIBLE);
										dataLayout.setVisibility(View.VISIBLE);
									}
									cardNoView.setText(maskedCardNos[0]);
									// The first card becomes the default selection.
									bankCardNo = (String) cardList.get(0).get("bankCardNo");
									trnType = (String) cardList.get(0).get("trntyp");
								}
								bodyLayout.setVisibility(View.VISIBLE);
							} else if ("01".equals(stat) || "02".equals(stat)) {
								cacheBean.handleErrorStatus(stat, result,this);
							} else {
								showErrorDialog("cardsList");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						showErrorDialog("cardsList");
					}
				} else {
					showErrorDialog("cardsList");
				}
			}
		} else if (url.equals("https://epay.example/ePay/getBalance.do")) {
			//获取卡的余额信息
			if (responseCode == -2
					|| responseCode == -1
					|| responseCode == -3) {
				showErrorDialog("cardInfo");
				return;
			}
			if (responseCode == 0) {
				if (!TextUtils.isEmpty(responseBody)) {
					try {
						String msg = ResponseChecker.checkResponse(this, responseBody, cacheBean, 0);
						Map responseMap = JsonParser.parse(responseBody);
						Map<String, Object> headParams = (Map<String, Object>) responseMap.get("head");

						if (msg == null) {

							String stat = headParams.get("stat").toString();

							String result = headParams.get("result").toString();
							if ("00".equals(stat)) {
								Map bodyMap = JsonParser.parse(responseBody);
								Map<String, Object> bodyParams = (Map<String, Object>) bodyMap.get("body");
								balance = bodyParams.get("balance").toString();// 可用余额：
								// The displayed card number and the expiry fields are copied as
								// typed, alongside the balance and the values stored from the card
								// list.
								payBundle.putString("partCardNo", cardNoView.getText()+"");
								payBundle.putString("balance",balance);
								payBundle.putString("bankCardNo", bankCardNo);
								payBundle.putString("custName", customerName);
								payBundle.putString("validMon", validMonthEdit.getText()+"");
								payBundle.putString("validYear", validYearEdit.getText()+"");
								Intent confirmsIntent = new Intent(ChoosePayCardActivity.this, ConfirmPayActivity.class);
								confirmsIntent.putExtras(payBundle);
								startActivity(confirmsIntent);
							} else if ("01".equals(stat) || "02".equals(stat)) {
								cacheBean.handleErrorStatus(stat, result,this);
							} else {
								showErrorDialog("cardInfo");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						showErrorDialog("cardInfo");
					}
				} else {
					showErrorDialog("cardInfo");
				}
			}
		}
	}

	@Override
	public void initData() {
		payBundle = this.getIntent().getExtras();
		titleView.setText("选卡支付");
		// The card list is requested as soon as the screen's data is set up.
		requestData(QUERY_CARD_LIST);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		addCardButton.setOnClickListener(this);
		accountCardLayout.setOnClickListener(this);
		validMonthEdit.addTextChangedListener(new MonthInputWatcher(this));
		validMonthEdit.setOnFocusChangeListener(new MonthFocusListener(this));
		validYearEdit.addTextChangedListener(new YearInputWatcher(this));
		validYearEdit.setOnFocusChangeListener(new YearFocusListener(this));
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		backButton = (Button) findViewById(R.id.btnBack);
		accountCardLayout = (FrameLayout) findViewById(R.id.lytAccountCard);
		bodyLayout = (LinearLayout) findViewById(R.id.lytBody);
		dataLayout = (LinearLayout) findViewById(R.id.lytData);
		cardNoView = (TextView) findViewById(R.id.tvShowCard);
		hintView = (TextView) findViewById(R.id.tvHint);
		validMonthEdit = (EditText) findViewById(R.id.edtValidMon);
		validYearEdit = (EditText) findViewById(R.id.edtValidYear);
		payButton = (Button) findViewById(R.id.btnPay);
		addCardButton = (Button) findViewById(R.id.btnAddCd);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData writes to titleView.
		rootView = LayoutInflater.from(this).inflate(R.layout.goods_web_pay_actitity, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The add-card button's id doubles as the request code. The list reloads whenever card
		// binding returns, whatever its resultCode.
		if (requestCode == R.id.btnAddCd) {
			requestData(QUERY_CARD_LIST);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnBack:// 返回
			this.finish();
			break;
		case R.id.lytAccountCard:// 选择支付账户
			// The dialog lists maskedCardNos; CardSelectListener receives this activity to apply
			// the choice.
			AlertDialog.Builder dialog = new AlertDialog.Builder(ChoosePayCardActivity.this).setTitle("请选支付的账户").setItems(maskedCardNos, new CardSelectListener(ChoosePayCardActivity.this));
			dialog.create().show();
			break;
		case R.id.btnPay:// 支付
			// The keyboard is hidden before validation, so dialogs and toasts are not covered by
			// it.
			ResponseChecker.hideSoftInput(this, validYearEdit);
			if ("02".equals(trnType)) {// 是否是信用卡
				// Both expiry fields must be non-empty before isCardValid parses them.
				if ("".equals(validMonthEdit.getText() + "") || "".equals(validYearEdit.getText() + "")) {
					Toast.makeText(this, "请填写信用卡有效年月！", Toast.LENGTH_LONG).show();
					return;
				}
				if (isCardValid()) {
					requestData(QUERY_BALANCE);
				} else {
					showUnavailableDialog("您的卡片已过期，请检查效期是否正确。");
				}
			} else {
				showUnavailableDialog("该卡暂无支付权限，请开通后继续。");
				return;
			}
			break;

		case R.id.btnAddCd:// 绑卡
			Intent payIntent = new Intent(this, CardBindActivity.class);
			// Started for a result so that onActivityResult can reload the card list afterwards.
			startActivityForResult(payIntent, R.id.btnAddCd);
			break;

		default:
			break;
		}
	}

}
