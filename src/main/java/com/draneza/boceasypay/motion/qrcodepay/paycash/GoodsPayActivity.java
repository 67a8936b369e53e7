/*
 * Lets the user pick a bound credit card and pay an order whose id arrives in the "orderId" intent
 * extra. Card data starts from the lists held by cacheBean. When the masked-number list is empty,
 * a card-list request is sent, and callback passes the XML reply through loadCards, which appends
 * to those list fields, before setupCardList fills the ListView. Paying first passes
 * checkRmbAccount for the card at currentIndex, then posts the decrypted full card number, and
 * callback forwards the pay reply to GoodsPayHandler as a message. Returning from card binding
 * with no cards loaded sends the card-list request again.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvonix.BankCardFlow;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.parser.XmlResponseParser;
import com.draneza.boceasypay.motion.account.CardBindActivity;
import com.draneza.boceasypay.motion.qrcodepay.adapter.CardListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GoodsPayActivity extends BaseActivity implements View.OnClickListener {

	TextView titleView;
	Button backButton;
	Button payButton;
	Button addCardButton;
	ListView cardListView;

	// 卡信息
	List<HashMap<String, String>> cardInfoList = new ArrayList<HashMap<String, String>>();
	/**
	 * One parser serves every card-list reply; after each parse, loadCards reads the "cardList"
	 * entries from it.
	 */
	XmlResponseParser resultStore;

	// 部分卡号、卡号、卡类型、币种
	List<String> maskedCardNos;
	/**
	 * Together with maskedCardNos above, these five lists run in parallel: index i of each
	 * describes the same card, and setupCardList and requestPay rely on that when they index by
	 * position.
	 */
	List<String> cardNos;
	List<String> actTypes;
	List<String> ccyCodes1;
	List<String> ccyCodes2;
	/**
	 * Maps each masked card number to its card type; setupCardList fills it, and a repeated masked
	 * number keeps the type from its last position.
	 */
	Map<String, String> cardNoToActType = new HashMap<String, String>();

	/**
	 * Set to the card-list path when that request is sent; callback itself tells replies apart by
	 * comparing its url argument with cardListUrl and payUrl.
	 */
	String pendingUrl = "";

	// 底部不同卡数目的布局
	private View footerViewOne;
	/**
	 * Both footer views are built once in initView, and setupCardList attaches at most one of
	 * them.
	 */
	private View footerViewTwo;

	String cardListUrl = "/creditCardList.do";

	String payUrl = "https://service.example/ePay/getOrderPay.do";

	// 订单号
	String orderId;

	CardListAdapter cardListAdapter;

	/**
	 * Position of the chosen card in the parallel lists; as an int field it starts at 0, the first
	 * card.
	 */
	int currentIndex;

	ProgressDialog payProgressDialog;

	View exceptionTipsView;

	/**
	 * Receives pay replies from callback as messages whose what is R.id.btnPay, arg1 the state
	 * code and obj the reply text.
	 */
	Handler handler = new GoodsPayHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.goods_pay_actitity,
				null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The bind screen is started with R.id.btnAddCd as its request code. Cards are fetched
		// again only when none are loaded, whatever the result code, because loadCards appends and
		// a filled list would otherwise get duplicates.
		if (requestCode == R.id.btnAddCd && maskedCardNos.size() == 0) {
			requestCardList();
		}
	}
	
	@Override
	public void initView() {
		exceptionTipsView = findViewById(R.id.lytExceptionTips);
		titleView = (TextView) findViewById(R.id.tvTitle);
		backButton = (Button) findViewById(R.id.btnBack);
		cardListView = (ListView) findViewById(R.id.lvCreditCard);
		payButton = (Button) findViewById(R.id.btnPay);
		addCardButton = (Button) findViewById(R.id.btnAddCd);

		footerViewOne = this.getLayoutInflater().inflate(
				R.layout.payment_cardlist_morviewone, null);
		footerViewOne.setClickable(false);
		footerViewOne.setEnabled(false);
		footerViewOne.setFocusable(false);

		footerViewTwo = this.getLayoutInflater().inflate(
				R.layout.payment_cardlist_morviewtwo, null);
		footerViewTwo.setClickable(false);
		footerViewTwo.setEnabled(false);
		footerViewTwo.setFocusable(false);

	}

	@Override
	public void initData() {
		resultStore = new XmlResponseParser();
		titleView.setText("选择信用卡");
		orderId = getIntent().getStringExtra("orderId");

		// An empty masked-number list means no cards are cached, so they are requested from the
		// server instead of shown.
		maskedCardNos = cacheBean.getPartCardNoList();
		cardNos = cacheBean.getFullCardNoList();
		actTypes = cacheBean.getActTypeList();
		ccyCodes1 = cacheBean.getCcyCode1List();
		ccyCodes2 = cacheBean.getCcyCode2List();
		if (maskedCardNos.size() == 0) {
			requestCardList();
		} else {
			setupCardList();
		}
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		addCardButton.setOnClickListener(this);
		cardListView.setOnItemClickListener(new GoodsItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnPay:
			// Pay goes ahead only when checkRmbAccount accepts the card at currentIndex; otherwise
			// no progress dialog or request is started.
			if (checkRmbAccount()) {
				payProgressDialog = ProgressDialog.show(this, null, "支付中...");
				// The progress dialog stays up until GoodsPayHandler receives the reply.
				requestPay();
			}
			break;
		case R.id.btnAddCd:
			Intent intent=new Intent(GoodsPayActivity.this,CardBindActivity.class);
			// The button id doubles as the request code that onActivityResult checks.
			this.startActivityForResult(intent,  R.id.btnAddCd);
			break;
		}
	}

	// 检查人民币账户:仅支持人民币账户之间的交易
	private boolean checkRmbAccount() {
		// An index beyond either currency list rejects the payment silently, with no dialog.
		if (currentIndex >= cacheBean.getCcyCode1List().size()
				|| currentIndex >= cacheBean.getCcyCode2List().size()) {
			return false;
		}
		// 判断币种1或币种2是否为人民币
		if (!("人民币".equals(cacheBean.getCcyCode1List().get(currentIndex)) || "人民币"
				.equals(cacheBean.getCcyCode2List().get(currentIndex)))) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("抱歉，目前仅支持人民币账户间转账。");
			builder.setPositiveButton("确定", new GoodsDialogDismissListener(this));
			builder.show();
			return false;
		}
		return true;
	}

	/**
	 * Appends each card's five fields to the parallel lists. It returns false as soon as the
	 * "cardList" entry is missing or any card lacks a field, and cards read before that point stay
	 * in the lists until callback clears them. If parse returns false, nothing is added and true
	 * is returned.
	 */
	private boolean loadCards(String result) {

		// 解析卡数据
		if (resultStore.parse(result)) {

			// 取出卡信息
			if ((cardInfoList = resultStore.getList("cardList")) == null) {
				return false;
			}

			int cardListSize = cardInfoList.size();
			for (int i = 0; i < cardListSize; i++) {
				// 部分卡号
				String encryType = cardInfoList.get(i).get("partCardNo");
				if (encryType == null) {
					return false;
				} else {
					// Only the masked number is decrypted here; full card numbers are kept as
					// received and are decrypted in requestPay.
					String partCardNo = BankCardFlow.decryptField(encryType);
					maskedCardNos.add(partCardNo);
				}

				// 卡号
				String cardNo = cardInfoList.get(i).get("cardNo");
				if (cardNo == null) {
					return false;
				} else {
					cardNos.add(cardNo);
				}

				// 卡类型
				String actType = cardInfoList.get(i).get("actType");
				if (actType == null) {
					return false;
				} else {
					actTypes.add(actType);
				}

				// 币种1
				String ccyCode = cardInfoList.get(i).get("ccyCode1");
				if (ccyCode == null) {
					return false;
				} else {
					ccyCodes1.add(ccyCode);
				}

				// 币种2
				ccyCode = cardInfoList.get(i).get("ccyCode2");
				if(ccyCode == null) {
					return false;
				} else {
					ccyCodes2.add(ccyCode);
				}

			}
		}

		return true;
	}

	private void setupCardList() {

		// 装载绑定信用卡名单
		int cardInfoSize = maskedCardNos.size();
		// 卡号与卡类型对照表
		for (int i = 0; i < cardInfoSize; i++) {
			cardNoToActType.put(maskedCardNos.get(i), actTypes.get(i));
		}
		// One card gets footerViewTwo and two cards get footerViewOne, while three or more get
		// none. A footer that is already attached is never swapped or added a second time.
		if (cardInfoSize == 1) {
			if (cardListView.getFooterViewsCount() == 0) {
				cardListView.addFooterView(footerViewTwo);
			}
		} else if (cardInfoSize == 2) {
			if (cardListView.getFooterViewsCount() == 0) {
				cardListView.addFooterView(footerViewOne);
			}
		}
		// 展示数据
		cardListAdapter = new CardListAdapter(maskedCardNos, this);
		cardListView.setAdapter(cardListAdapter);

	}

	private void requestCardList() {

		pendingUrl = cardListUrl;

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("txnId", "1FIN010002"));
		nvps.add(new BasicNameValuePair("userNm", cacheBean.getUserName()));
		// callback recognises the reply to this request by comparing its url with cardListUrl.
		sendPostRequest(nvps, GoodsPayActivity.this, cardListUrl, 1);

	}

	/**
	 * 支付：以选中的卡支付订单，本界面无有效期输入
	 */
	private void requestPay() {
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("txnId", "1DLB010002"));
		requestParams.add(new BasicNameValuePair("imei", ApiEndpoints.deviceId));
		requestParams.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
		requestParams.add(new BasicNameValuePair("csp", ""));
		requestParams.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
		requestParams.add(new BasicNameValuePair("txnType", "01"));
		requestParams.add(new BasicNameValuePair("orderId", orderId));
		requestParams.add(new BasicNameValuePair("bankCardNo",
				BankCardFlow.decryptField(cardNos.get(currentIndex))));
		requestParams.add(new BasicNameValuePair("custName", ""));
		requestParams.add(new BasicNameValuePair("validMon", ""));
		requestParams.add(new BasicNameValuePair("validYear", ""));
		sendPostRequest(requestParams, "01", GoodsPayActivity.this, payUrl, 0);
	}

	@Override
	public void callback(Integer stateCode, String url, String result) {
		super.callback(stateCode, url, result);
		// 支付结果
		if (payUrl.equals(url)) {
			// The reply is handed to GoodsPayHandler whatever its state code, so the handler deals
			// with failures too.
			handler.obtainMessage(R.id.btnPay, stateCode, 0, result).sendToTarget();
		}
		// 卡列表
		if (cardListUrl.equals(url)) {
			// State codes -1, -2 and -3 show the load-failure dialog. With any other code, an
			// empty reply or one that cacheBean.checkResponse rejects leads to nothing further in
			// this method.
			if (stateCode == -1 || stateCode == -2 || stateCode == -3) {
				showLoadFailDialog();
			} else {
				if (!TextUtils.isEmpty(result) && cacheBean.checkResponse(result, this)) {
					if (loadCards(result)) {
						// loadCards can succeed on an empty "cardList" and leave no cards; in that
						// case only the toast is shown.
						if (maskedCardNos.size() > 0) {
							setupCardList();
							if (exceptionTipsView.getVisibility() == View.VISIBLE) {
								exceptionTipsView.setVisibility(View.GONE);
							}
						} else {
							Toast.makeText(getBaseContext(), "您未绑定任何卡!",
									Toast.LENGTH_LONG).show();
						}
					} else {
						// A failed load may have appended only part of a card, so all five lists
						// are emptied together to keep their indexes aligned before the tips view
						// is shown.
						maskedCardNos.clear();
						cardNos.clear();
						actTypes.clear();
						ccyCodes1.clear();
						ccyCodes2.clear();
						exceptionTipsView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	private void showLoadFailDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("加载失败，请稍后重试。");
		builder.setPositiveButton("确定",  new GoodsDialogExitListener(this));
		builder.show();
	}

}
