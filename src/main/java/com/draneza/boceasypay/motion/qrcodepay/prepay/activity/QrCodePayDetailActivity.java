/*
 * Shows one prepaid QR ticket's details and lets the user void it. onCreate runs initView,
 * initData and initListener in that order, because initData writes into the views and may send a
 * request. The data comes from a TicketBean passed in the intent or, when none is passed, from a
 * "/planarDetail.do" POST whose reply goes through callback to fillDetail. The cancel button opens
 * a confirm dialog whose listeners receive this activity. A "/planarDelete.do" reply with stat
 * "00" opens QrCodePayInfoActivity and passes on the ticket number, card, qrType, merchId and
 * whichWay.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.codec.AdapterHelper;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.AmountFormatter;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.MessageUtils;
import com.draneza.boceasypay.saf.util.ResponseChecker;
import com.draneza.boceasypay.motion.qrcodepay.prepay.bean.TicketBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QrCodePayDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String		TAG	= "QrCodePayDetailActivity";

	private Button					backButton;
	private Button					cancelButton;

	private TextView				tradeLimitView;
	private TextView				amountView;
	private TextView				pwdLimitView;
	private TextView				panView;
	private TextView				initDateView;
	private TextView				endDateView;
	private TextView				privilegeView;
	private TextView				orderMoneyView;

	/**
	 * Set from the "txnNo" extra only when no bean arrives; requestDetail sends it, while
	 * requestDelete sends bean.txnNo instead.
	 */
	private String					txnNo;
	/**
	 * Read from the "whichway" extra and passed on unchanged to the info screen after a successful
	 * void.
	 */
	private String					whichWay;

	private AlertDialog.Builder		dialogBuilder;
	/**
	 * Defaults to 500 when the "TYPE_QR" extra is missing; this screen only forwards it and never
	 * tests it.
	 */
	private int						qrType;
	private String					merchId;

	private Context					context	= this;
	private AdapterHelper			helper;
	/**
	 * Set in initData from the intent, or replaced by fillDetail once the detail reply arrives;
	 * requestDelete and the delete reply handling read it, so it must be non-null before the
	 * cancel flow runs.
	 */
	private TicketBean				bean;

	/**
	 * Sends getByte "0"; callback tells this reply apart from a delete reply only by the
	 * "/planarDetail.do" url string, so the two must stay the same.
	 */
	private void requestDetail() {
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

		nameValuePairList.add(new BasicNameValuePair("txnId", "1APP180106"));
		nameValuePairList.add(new BasicNameValuePair("txnNo", txnNo));
		nameValuePairList.add(new BasicNameValuePair("getByte", "0"));
		sendPostRequest(nameValuePairList, QrCodePayDetailActivity.this, "/planarDetail.do", 1);
	}

	/** 初始化 信息 */
	private void fillDetail(Map<String, String> data) {

		// Builds a fresh bean from the flat reply map, so any field missing from the reply becomes
		// null instead of keeping an earlier value.
		bean = new TicketBean();
		bean.txnNo = data.get("txnNo");
		bean.orderType = data.get("orderType");
		bean.isUsed = data.get("isUsed");
		bean.tradePrice = data.get("tradePrice");
		bean.beginDate = data.get("beginDate");
		bean.endDate = data.get("endDate");
		bean.isMoreMerch = data.get("isMoreMerch");
		bean.merchPhone = data.get("merchPhone");
		bean.merchAddr = data.get("merchAddr");
		bean.ticketNo = data.get("ticketNo");
		bean.pinFlag = data.get("pinFlag");
		bean.useType = data.get("useType");
		bean.bankCardNoEncrypt = data.get("bankCardNoEncrypt");
		bean.imgStr = data.get("imgStr");
		bean.actTopic = data.get("actTopic");
		
		// orderType "01" shows the full-amount label; every other value, null included, shows the
		// limited label.
		tradeLimitView.setText("01".equals(bean.orderType) ? "全额" : "限额");
		amountView.setText(AmountFormatter.formatAmount(bean.tradePrice) + "元");
		pwdLimitView.setText("1".equals(bean.pinFlag) ? "已设置交易密码" : "未设置交易密码");
		panView.setText(bean.bankCardNoEncrypt);
		// Dates arrive as yyyyMMdd text: characters 0-3, 4-5 and 6 onward are joined with dashes,
		// so "yyyyMMdd" becomes "yyyy-MM-dd". A null value or one shorter than six characters
		// throws, and callback's catch turns that into the generic failure message.
		initDateView.setText(new StringBuffer().append(bean.beginDate.substring(0, 4)).append("-").append(bean.beginDate.substring(4, 6))
				.append("-").append(bean.beginDate.substring(6, bean.beginDate.length())));
		// Formats endDate from the reply, whereas the passed-bean path in initData formats
		// modifyDate for this same view.
		endDateView.setText(new StringBuffer().append(bean.endDate.substring(0, 4)).append("-").append(bean.endDate.substring(4, 6))
				.append("-").append(bean.endDate.substring(6, bean.endDate.length())));
		// Only an exactly empty actTopic falls back to the no-privilege string resource; any other
		// value is shown as it is.
		privilegeView.setText("".equals(bean.actTopic) ? getResources().getString(R.string.qrcode_never_privilege) 
				: bean.actTopic);
		orderMoneyView.setText(AmountFormatter.formatAmount(bean.tradePrice));
		// As with a passed bean, the cancel button stays visible only for status "1".
		if (!"1".equals(bean.isUsed)) {
			cancelButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Has package access, unlike requestDetail. It reads bean.txnNo, so bean must already be
	 * filled by initData or fillDetail.
	 */
	final void requestDelete() {
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("txnId", "1APP180107"));
		nameValuePairList.add(new BasicNameValuePair("txnNo", bean.txnNo));
		sendPostRequest(nameValuePairList, QrCodePayDetailActivity.this, "/planarDelete.do", 1);
	}

	/**
	 * The positive button is the "clicked by mistake" choice and the negative button confirms;
	 * both listeners receive this activity.
	 */
	private void showCancelDialog() {
		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle("提示").setMessage("确定失效此二维码？失效后将不能使用。")
				.setPositiveButton("点错了", new CancelDismissListener(this))
				.setNegativeButton("确定", new DetailDialogClickListener(this)).show();
	}

	/**
	 * Handles both request replies after the base class has seen them. Codes -2 and -1 show the
	 * timeout and data-error string resources, -3 is ignored, and code 0 with non-empty data is
	 * routed by url. A reply must pass ResponseChecker.check (null means no error) and carry
	 * head.stat "00"; otherwise head.result is shown. Any parse or cast exception, including a
	 * missing head map, ends in the generic retry message.
	 */
	@Override
	public void callback(Integer resultCode, String url, String data) {
		super.callback(resultCode, url, data);

		if (-2 == resultCode) {
			DialogHelper.showMessage(QrCodePayDetailActivity.this, getResources().getString(R.string.exception_net_timeout));
		} else if (-1 == resultCode) {
			DialogHelper.showMessage(QrCodePayDetailActivity.this, getResources().getString(R.string.exception_data));
		} else if (-3 == resultCode) {
			// 无需处理
		} else if (resultCode == 0 && !TextUtils.isEmpty(data)) {
			MessageUtils.show(context, 1, TAG, data);
			// If the void reply fails ResponseChecker.check, this branch shows nothing itself. On
			// stat "00" it opens the info screen with type_cancel true, and that screen's back
			// handling reads the flag.
			if (url.equals("/planarDelete.do")) {
				try {
					JsonParser.parseFlat(data);
					String error = null;

					error = ResponseChecker.check(QrCodePayDetailActivity.this, data, cacheBean, 0);
					if (error == null) {
						String stat = (String) ((Map) JsonParser.parseNested(data).get("head")).get("stat");
						String result = (String) ((Map) JsonParser.parseNested(data).get("head")).get("result");
						if (stat.equals("00")) {
							// modifyDate is not among the extras, so the info screen uses the
							// reply's value or falls back to its own date.
							Intent intent = new Intent(context, QrCodePayInfoActivity.class);
							intent.putExtra("type_cancel", true);
							intent.putExtra("txnNo", bean.txnNo);
							intent.putExtra("TYPE_QR", qrType);
							intent.putExtra("merchId", merchId);
							intent.putExtra("cardNo", bean.bankCardNoEncrypt);
							intent.putExtra("whichway", whichWay);
							startActivity(intent);
						} else {
							DialogHelper.showMessage(QrCodePayDetailActivity.this, result);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogHelper.showMessage(QrCodePayDetailActivity.this, "数据获取失败，请稍后重试。");
				}
			}
			if (url.equals("/planarDetail.do")) {
				try {
					Map<String, String> dataMap = JsonParser.parseFlat(data);
					String error = null;

					error = ResponseChecker.check(QrCodePayDetailActivity.this, data, cacheBean, 0);
					if (error == null) {
						String stat = (String) ((Map) JsonParser.parseNested(data).get("head")).get("stat");
						String result = (String) ((Map) JsonParser.parseNested(data).get("head")).get("result");
						if (stat.equals("00")) {
							fillDetail(dataMap);
						} else {
							DialogHelper.showMessage(QrCodePayDetailActivity.this, result);
						}
					} else {
						// Unlike the delete branch, a failed check here shows the flat map's
						// "result" value.
						DialogHelper.showMessage(QrCodePayDetailActivity.this, dataMap.get("result"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogHelper.showMessage(QrCodePayDetailActivity.this, "数据获取失败，请稍后重试。");
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is attached before initView runs, because the findViewById lookups there need
		// it.
		rootView = View.inflate(context, R.layout.qrcode_pay_detail, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	@Override
	public void initData() {
		helper = new AdapterHelper();

		Intent intent = getIntent();
		qrType = intent.getIntExtra("TYPE_QR", 500);
		merchId = intent.getStringExtra("merchId");
		whichWay = intent.getStringExtra("whichway");
		// getExtras() must be non-null here, so callers send at least one extra. A missing "bean"
		// key yields null and takes the request path.
		bean = (TicketBean) intent.getExtras().get("bean");

		// 如果没有传入bean，则重新执行网络请求，获取信息。
		if (bean == null) {
			txnNo = intent.getStringExtra("txnNo");
			requestDetail();
		} else {
			// Repeats fillDetail's display steps, except that the end-date view shows modifyDate,
			// which the info screen fills from the reply, the intent or the current day.
			tradeLimitView.setText("01".equals(bean.orderType) ? "全额" : "限额");
			amountView.setText(AmountFormatter.formatAmount(bean.tradePrice) + "元");
			pwdLimitView.setText("1".equals(bean.pinFlag) ? "已设置交易密码" : "未设置交易密码");
			panView.setText(bean.bankCardNoEncrypt);
			initDateView.setText(new StringBuffer().append(bean.beginDate.substring(0, 4)).append("-")
					.append(bean.beginDate.substring(4, 6)).append("-").append(bean.beginDate.substring(6, bean.beginDate.length())));
			// modifyDate must be non-null and at least six characters long, because it uses the
			// same yyyyMMdd slicing as fillDetail.
			endDateView.setText(new StringBuffer().append(bean.modifyDate.substring(0, 4)).append("-")
					.append(bean.modifyDate.substring(4, 6)).append("-").append(bean.modifyDate.substring(6, bean.modifyDate.length())));
			privilegeView.setText("".equals(bean.actTopic)?
					getResources().getString(R.string.qrcode_never_privilege): bean.actTopic);
			orderMoneyView.setText(AmountFormatter.formatAmount(bean.tradePrice));
			if (!"1".equals(bean.isUsed)) {
				cancelButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initListener() {
		cancelButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void initView() {
		backButton = (Button) findViewById(R.id.btnBack);
		tradeLimitView = (TextView) findViewById(R.id.tvTradeLimit);
		amountView = (TextView) findViewById(R.id.tvTrAmount);
		pwdLimitView = (TextView) findViewById(R.id.tvPwdLimit);
		panView = (TextView) findViewById(R.id.tvPan);
		initDateView = (TextView) findViewById(R.id.tvInitData);
		endDateView = (TextView) findViewById(R.id.tvIndata);
		privilegeView = (TextView) findViewById(R.id.tvPrivilege);
		orderMoneyView = (TextView) findViewById(R.id.tvOrderMoney);
		cancelButton = (Button) findViewById(R.id.btnQrCodeCancel);

	}

	@Override
	public void onClick(View v) {
		// Only the two buttons registered in initListener reach here; any other id falls through
		// to default.
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnQrCodeCancel:
			showCancelDialog();
			break;
		default:
			break;
		}
	}

}
