/*
 * Shows a prepay order handed over by the launching screen and, when the user agrees, asks the
 * server to create a plan for it. onCreate inflates the layout and then calls initView, initData
 * and initListener in that order, because initData writes into the views that initView looks up.
 * The agree button posts the order's transaction number to /planarCreate.do, and the reply comes
 * back in callback. On stat "00" it opens QRCreativeSuccessActivity with fields from the reply
 * plus values kept from the intent; any other stat shows the server's result text.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.motion.qrcodepay.prepay.bean.OrderBean;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.codec.AdapterHelper;
import com.draneza.boceasypay.saf.util.AmountFormatter;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.MessageUtils;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 二维码订单信息页面。
 * 
 */
public class QRInforActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "QRInforActivity";
	private Context context = this;
	private Button agreeButton;    // 同意按钮
	private Button backButton;     // 返回按钮
	private TextView dealLimitView;    // 交易限额类型
	private TextView dealMoneyView;    // 交易金额
	private TextView passcodeLimitView;   // 是否设置交易密码
	private TextView creditCardView;    
	private TextView effectiveDateView;
	private TextView uneffectiveDateView;
	private LinearLayout privilegeLayout;
	private TextView privilegeView;
	private TextView orderMoneyView;

	//  订单信息
	private OrderBean orderBean;
	//  商家编号
	private String merchId = null;
	//  二维码类型
	private int typeQr;
	// 消费券编号
	private String ticketNo;
	/**
	 * Holds the expiry date already formatted as shown on screen, so callback forwards the same
	 * text rather than the raw value from orderBean.
	 */
	private String uneffectiveDate;
	private AdapterHelper httpHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = View.inflate(context, R.layout.qrcode_infor, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		agreeButton = (Button) this.findViewById(R.id.btnAgree);
		backButton = (Button) this.findViewById(R.id.home_title_btn);
		dealLimitView = (TextView) this.findViewById(R.id.tvDealLimit);
		dealMoneyView = (TextView) this.findViewById(R.id.tvDealMoney);
		passcodeLimitView = (TextView) this.findViewById(R.id.tvPasscodeLimit);
		creditCardView = (TextView) this.findViewById(R.id.tvCreditCard);
		effectiveDateView = (TextView) this.findViewById(R.id.tvEffectiveDate);
		uneffectiveDateView = (TextView) this.findViewById(R.id.tvUneffectiveDate);
		privilegeLayout = (LinearLayout) this.findViewById(R.id.lytPrivilege);
		privilegeView = (TextView) this.findViewById(R.id.tvPrivilege);
		orderMoneyView = (TextView) this.findViewById(R.id.tvOrderMoney);
	}

	@Override
	public void initListener() {
		agreeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * 初始化并显示加载数据。
	 */
	@Override
	public void initData() {
		httpHelper = new AdapterHelper();
		
		Intent intent = getIntent();
		// Falls back to 500 when the extra is absent; this screen only passes the value on to the
		// success screen.
		typeQr = intent.getIntExtra("TYPE_QR", 500);
		ticketNo = intent.getStringExtra("ticketNo");
		merchId = intent.getStringExtra("merchId");
		// Every line below dereferences orderBean, so the launching intent must carry it; without
		// it the first setText throws a NullPointerException.
		orderBean = (OrderBean) intent.getSerializableExtra("orderBean");
		
		// Only limitType "01" shows the full-amount label; any other value, null included, shows
		// the limited label, and the constant-first equals keeps null from throwing.
		dealLimitView.setText("01".equals(orderBean.limitType) ? "全额" : "限额");
		dealMoneyView.setText(new StringBuffer().append(AmountFormatter.formatAmount(orderBean.dealMoney)).append("元"));
		// Only passcodeFlag "0" means no transaction password is set; every other value, null
		// included, counts as set.
		passcodeLimitView.setText("0".equals(orderBean.passcodeFlag) ? "未设置交易密码" : "已设置交易密码");
		creditCardView.setText(orderBean.cardNo);

		// 处理有效日期
		uneffectiveDate = new StringBuffer().append(orderBean.uneffectiveDate.substring(0, 4)).append("-").append(orderBean.uneffectiveDate.substring(4, 6)).append("-").append(orderBean.uneffectiveDate.substring(6, orderBean.uneffectiveDate.length())).toString();
		// Both dates are split as first four characters, dash, next two, dash, remainder, so
		// "YYYYMMDD" becomes "YYYY-MM-DD"; a value shorter than six characters makes substring
		// throw.
		effectiveDateView.setText(new StringBuffer().append(orderBean.effectiveDate.substring(0, 4)).append("-").append(orderBean.effectiveDate.substring(4, 6)).append("-").append(orderBean.effectiveDate.substring(6, orderBean.effectiveDate.length())).toString());
		uneffectiveDateView.setText(uneffectiveDate);
		
		// 处理配券信息
		String privilege = orderBean.privilege;
		// Null and empty privilege text both fall back to the qrcode_never_privilege string
		// resource.
		if (null != privilege && !"".equals(privilege)) {
			privilegeView.setText(orderBean.privilege);
		} else {
			privilegeView.setText(getResources().getString(R.string.qrcode_never_privilege));
		}
		
		orderMoneyView.setText(AmountFormatter.formatAmount(orderBean.orderMoney));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAgree:
			requestPlanarCreate();
			break;
			
		case R.id.home_title_btn:
			this.finish();
			break;
			
		default:
			break;
		}
	}

	/**
	 * 提交创建计划请求。
	 */
	private void requestPlanarCreate() { 
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("txnId", "1APP180103"));
		nvps.add(new BasicNameValuePair("txnNo", orderBean.txnNo));
		// The reply arrives later in callback, which picks this request out by the
		// "/planarCreate.do" tag, so the path and the tag check must stay the same.
		sendPostRequest(nvps, QRInforActivity.this, "/planarCreate.do", 1);
	}

	@Override
	public void callback(Integer taskId, String tag, String result) {
		super.callback(taskId, tag, result);
		MessageUtils.show(context, 1, TAG, result);	
		if (-2 == taskId) {  // 网络超时
			DialogHelper.showMessage(QRInforActivity.this, getResources().getString(R.string.exception_net_timeout));
		} else if (-1 == taskId) {  // 数据异常
			DialogHelper.showMessage(QRInforActivity.this, getResources().getString(R.string.exception_data));
		} else if (-3 == taskId) {  // 其他错误
		} else if (taskId == 0){  // 正常执行
			if (!TextUtils.isEmpty(result)) {
				if (tag.equals("/planarCreate.do")) { // 创建计划
					try {
						Map<String, String> body = JsonParser.parseFlat(result);
						// A non-null result from ResponseChecker ends handling here, before any
						// field is read.
						if (null != (ResponseChecker.check(this, result, cacheBean, 0))) {
							return;
						}
						// stat and result come from the nested "head" object of the full JSON,
						// while the business fields below come from the flattened body map; a
						// missing head or stat throws and ends in the generic error message.
						String stat = (String) ((Map<String, Object>) JsonParser.parse(result).get("head")).get("stat");
						String result_Msg = (String) ((Map<String, Object>) JsonParser.parse(result).get("head")).get("result");
						if(stat.equals("00")){
							String imgStr=body.get("imgStr");
							String merchAddr=body.get("merchAddr");
							String merchPhone=body.get("merchPhone");
							String tradePrice=body.get("tradePrice");
							String actTopic=body.get("actTopic");
							String endDate=body.get("endDate");
							String txnNo=body.get("txnNo");
							String payMoney=body.get("tradePrice");
							Intent goIntent = new Intent(context ,QRCreativeSuccessActivity.class);
							goIntent.putExtra("imgStr", imgStr);
							goIntent.putExtra("TYPE_QR", typeQr);
							goIntent.putExtra("txnNo", txnNo);
							goIntent.putExtra("ticketNo", ticketNo);
							goIntent.putExtra("merchAddr", merchAddr);
							goIntent.putExtra("merchPhone", merchPhone);
							goIntent.putExtra("tradePrice", tradePrice);
							goIntent.putExtra("actTopic", actTopic);
							goIntent.putExtra("endDate", endDate);
							goIntent.putExtra("merchId", merchId);
							// limitType is sent under the key "limitPrice", so the receiving
							// screen must read it under that key.
							goIntent.putExtra("limitPrice", orderBean.limitType);
							goIntent.putExtra("cardNo", orderBean.cardNo);
							goIntent.putExtra("uneffectiveDate", uneffectiveDate);
							
							startActivity(goIntent);
						}else{
							DialogHelper.showMessage(context, result_Msg);
						}
					} catch (Exception e) {
						// Any parse, cast or null failure above lands here and shows a generic
						// retry message instead of closing the screen.
						e.printStackTrace();
						DialogHelper.showMessage(context, "数据获取异常，请稍后重试。");
					}
				}
			}
		}
	}
}
