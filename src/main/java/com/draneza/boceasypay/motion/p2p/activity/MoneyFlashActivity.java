/*
 * Shows a five-image animation while it posts one transfer request built from the launching
 * Intent's extras, then acts on the server reply. onCreate fixes the order: initView loads the
 * views and animations, initData reads the extras and fires the request, and initListener starts
 * the animation thread. The request and the reply meet in callback. It either forwards the
 * transfer details to ResultPageActivity, shows a dialog that cannot be cancelled, or finishes
 * with result code 1. Every key press is consumed, so keys cannot close this screen.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//验证成功跳转到转账成功页面
public class MoneyFlashActivity extends BaseActivity {
	/**
	 * Filled once from Intent extras in initData; recipientCardNo and payCardNo go only to the
	 * result page, while payerCardNo and payeeCardNo go only into the request.
	 */
	private String payerCardNo, payeeCardNo, recipientCardNo,payerName, payeeName, orderAmount,
	inputReason,payCardNo, inputSum,amount,purpose,traceUrl,transType;
	private String orderReason;
	private String payeeId;
	private  LinearLayout bodyLayout;
	private boolean isPosGive,isPosGet;
	/**
	 * Optional values from the Intent; each is sent only when non-empty.
	 */
	private String eToken,verifyCode;
	/**
	 * Parsed reply, kept so the body fields can be read after the status checks.
	 */
	private Map<String, Object> responseMap;
	/**
	 * Set to false as soon as any reply reaches callback, whatever its outcome.
	 */
	boolean isLoading = true;
	ImageView flashImage1,flashImage2,flashImage3,flashImage4,flashImage5;
	Animation flashAnim1,flashAnim2,flashAnim3,flashAnim4,flashAnim5;
	Handler handler = new Handler(new FlashHandlerCallback(this));

	/**
	 * Builds the form parameters for the transfer and posts them, and callback parses the reply
	 * only when statValue is 0. The payer name is sent twice, as payerName and custName, and the
	 * Intent's stat extra is sent as transType.
	 */
	private void requestTraceAmount() {

		traceUrl ="https://pay-gateway.example/ePay/traceAmount.do";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("txnId", "1PAY010001"));
		params.add(new BasicNameValuePair("imei", ApiEndpoints.deviceId));
		params.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
		params.add(new BasicNameValuePair("csp", ""));
		params.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
		params.add(new BasicNameValuePair("txnType", "02"));
		params.add(new BasicNameValuePair("payeeName", payeeName));
		params.add(new BasicNameValuePair("payerName", payerName));
		params.add(new BasicNameValuePair("payeeNo", payeeCardNo));
		params.add(new BasicNameValuePair("payerNo", payerCardNo));
		params.add(new BasicNameValuePair("custName", payerName));
		params.add(new BasicNameValuePair("amount", amount));
		params.add(new BasicNameValuePair("use", purpose));
		params.add(new BasicNameValuePair("orderId", ""));
		params.add(new BasicNameValuePair("payeeId", payeeId));
		params.add(new BasicNameValuePair("transType", transType));

		// Both optional fields are left out entirely, not sent blank, when the Intent did not
		// carry them.
		if (!TextUtils.isEmpty(verifyCode)) {
			params.add(new BasicNameValuePair("verifyCode", verifyCode));
		}
		if (!TextUtils.isEmpty(eToken)) {
			params.add(new BasicNameValuePair("eTokenNo", eToken));
		}

		sendPostRequest(params, "02", this, traceUrl, 0);
	}

	@Override
	public void callback(Integer statValue, String url, String responseStr) {
		super.callback(statValue, url, responseStr);
		isLoading = false;
		// Hidden on every reply, whichever branch follows.
		bodyLayout.setVisibility(View.INVISIBLE);
		super.callback(statValue, url, responseStr);
		// Any statValue but 0, an empty reply, an unrecognised stat or an exception while reading
		// the reply all end the screen with result code 1.
		switch (statValue) {
		case 0:
			if (!TextUtils.isEmpty(responseStr)) {
				try {
					// With a non-null code none of the branches below run, so this method neither
					// navigates nor finishes.
					String errorCode = ResponseChecker.check(this,responseStr, cacheBean, 1);
					responseMap = JsonParser.parseToMap(responseStr);
					if (errorCode == null) {
						String stat = (String) ((Map<String, Object>) JsonParser.parseToMap(responseStr).get("head")).get("stat");
						String resultStr = (String) ((Map<String, Object>) JsonParser.parseToMap(responseStr).get("head")).get("result");
						// Both 00 and -1 open the result page, and the stat value itself is passed
						// along in the Intent.
						if (("00".equals(stat) || "-1".equals(stat))) {
							// A missing body makes these casts throw; the catch below then
							// finishes the screen with result 1.
							String tradeTime = (String) ((Map<String, Object>) responseMap.get("body")).get("dt");
							String contractId = (String) ((Map<String, Object>) responseMap.get("body")).get("tradeId");
							String fee = (String) ((Map<String, Object>) responseMap.get("body")).get("fee");

							Intent intent = new Intent(this, ResultPageActivity.class);
							intent.putExtra("getCdNo", recipientCardNo);
							intent.putExtra("getName",payeeName);
							intent.putExtra("fee", fee);
							// When isPosGet or isPosGive is set, the order amount and reason are
							// shown; otherwise the inputSum and inputReason extras are shown.
							if(isPosGet||isPosGive){
								intent.putExtra("paySum", orderAmount);
								intent.putExtra("payReason", orderReason);
							}else{
								intent.putExtra("paySum", inputSum);
								intent.putExtra("payReason", inputReason);
							}
							if(stat.equals("00")){
								intent.putExtra("stat", stat);
							}else if(stat.equals("-1")){
								intent.putExtra("stat", stat);
							}
							intent.putExtra("payCdNo", payCardNo);
							intent.putExtra("payName",payerName);
							intent.putExtra("contractTime", tradeTime);
							intent.putExtra("contractId",contractId);
							intent.putExtra("from",2);
							intent.putExtra("payType","03");
							intent.putExtra("txnType","02");
							intent.putExtra("tabhost",1);
							startActivity(intent);
							// Finishing removes this screen from the back stack, so going back
							// from the result page skips the animation.
							finish();

						} else if("99".equals(stat)){
							android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
							builder.setCancelable(false);
							builder.setMessage(resultStr);
							builder.setPositiveButton("确定", new MoneyFlashFinishListener(this));
							builder.show();
						} else if("97".equals(stat)){
							android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
							builder.setCancelable(false);
							builder.setMessage(resultStr);
							builder.setPositiveButton("确定", new MoneyFlashCloseListener(this));
							builder.show();
						}else{
							setResult(1);
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					setResult(1);
					finish();
				}
			} else {
				setResult(1);
				finish();
			}
			break;
		default:
			setResult(1);
			finish();
			break;
		}
	}

	@Override
	public void initData() {
		Intent it = getIntent();
		recipientCardNo = it.getExtras().getString("orderGetNo");
		orderReason = it.getExtras().getString("orderReason");
		payCardNo = it.getExtras().getString("orderGiveNo");;
		payerName = it.getExtras().getString("payTrueName");
		payeeName = it.getExtras().getString("orderGetTrueName");;
		inputSum = it.getExtras().getString("etSum");
		inputReason = it.getExtras().getString("spiRea");
		isPosGet = it.getExtras().getBoolean("isPosGet");
		isPosGive = it.getExtras().getBoolean("isPosGive");
		orderAmount = it.getExtras().getString("orderSum");
		amount = it.getExtras().getString("money");
		purpose = it.getExtras().getString("reason");
		payeeCardNo = it.getExtras().getString("acceptCardNo");
		payerCardNo = it.getExtras().getString("cardNo");
		payeeId = it.getExtras().getString("getUserId");
		eToken = it.getStringExtra("eTokenNo");
		verifyCode = it.getStringExtra("verifyCode");
		transType = it.getStringExtra("stat");
		requestTraceAmount();

	}

	@Override
	public void initListener() {

		// The animation runs on its own thread, started after initData has already issued the
		// request.
		new MoneyFlashAnimationThread(this).start();



	}

	//初始化
	@Override
	public void initView() {
		flashImage1 = (ImageView)findViewById(R.id.imgView1);
		flashImage2 = (ImageView)findViewById(R.id.imgView2);

		flashImage3 = (ImageView)findViewById(R.id.imgView3);
		flashImage4 = (ImageView)findViewById(R.id.imgView4);

		flashImage5 = (ImageView)findViewById(R.id.imgView5);

		// All five animations load the same resource, but each call returns a separate instance,
		// so each image can run its own.
		flashAnim1 = AnimationUtils.loadAnimation(this, R.anim.moneyflash1);
		flashAnim2 = AnimationUtils.loadAnimation(this, R.anim.moneyflash1);
		
		flashAnim3 = AnimationUtils.loadAnimation(this, R.anim.moneyflash1);
		flashAnim4 = AnimationUtils.loadAnimation(this, R.anim.moneyflash1);
		
		flashAnim5 = AnimationUtils.loadAnimation(this, R.anim.moneyflash1);
		bodyLayout=(LinearLayout) findViewById(R.id.lytBody);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content view is set before initView, whose findViewById calls need it in place.
		rootView = this.getLayoutInflater().inflate(R.layout.moneyflash, null);
		setContentView(rootView);
		initView();
		// initData must follow initView: its reply is handled by callback, which hides bodyLayout,
		// and initView assigns that field.
		initData();
		initListener();


	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key, including back, so the user cannot leave while the request is
		// pending.
		return true;
	}

}
