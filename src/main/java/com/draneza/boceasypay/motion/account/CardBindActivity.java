/*
 * Runs a two-step credit card binding screen. In step one the card number and phone are checked
 * and posted to /creditCardCheck.do with isSendCode "0"; on success the card section is hidden and
 * the verification-code section is shown. The get-code button posts the same check with isSendCode
 * "1" and starts a 60-second countdown on the button, driven by a Timer whose task posts to the
 * main-thread handler. Submitting the code posts /creditCardEdit.do with flag "01". callback
 * routes each response by URL and reduces it to a code through cardBindRst; on bind success it
 * clears the cached card lists on cacheBean, sets RESULT_OK and resets the form to step one.
 */
package com.draneza.boceasypay.motion.account;

import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvonix.BankCardFlow;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.parser.XmlResponseParser;
import com.draneza.boceasypay.saf.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CardBindActivity extends BaseActivity implements View.OnClickListener {
	private EditText etBindCardPin;// 卡号
	private EditText etBindPhone;// 手机号
	private EditText etBindVeriCode;// 验证码
	private Button btnBindSubmit1;// 第一次确定按钮
	private Button btnBindSubmit2;// 第二次确定按钮
	/**
	 * During the countdown it is made unclickable and its background alpha drops to 125;
	 * MyTimerTask restores both when the count reaches zero.
	 */
	Button btnGetVeriCode;
	private Button btnBack;// 返回按钮
	private LinearLayout lytBindVeriCde;// 验证码部分
	private LinearLayout lytCard1;// 卡部分
	private LinearLayout lyCard2;// 验证码部分

	// 全卡号
	private String fullCardNo;
	// 手机号
	private String phoneNo;
	// 验证码
	private String veriCde;
	// 是否触发发送手机验证码
	private String isSendCode;
	private ProgressDialog waitDialog;
	/**
	 * Replaced with a new parser before each status-0 response is parsed, so cardBindRst always
	 * reads from the latest response body.
	 */
	private XmlResponseParser xmlDataParser = null;
	// 设置颜色

	ColorStateList blackColor;
	ColorStateList grayColor;
	// 绑卡页面入口
	private boolean fromMovie = false;

	/**
	 * 基本信息验证
	 */
	private boolean baseInfoFiltrate() {
		// Stores the trimmed card number and the phone number in fields that setCardCheckParams
		// and setCardEditParams later send. The card length must be 15 to 19, so a 16-digit number
		// passes while 14 or 20 digits shows the wrong-card toast.
		boolean isValid = false;
		fullCardNo = etBindCardPin.getText().toString().trim();
		phoneNo = etBindPhone.getText().toString();
		if (fullCardNo.equals("")) {
			Toast.makeText(getBaseContext(), "请输入您的卡号！", Toast.LENGTH_SHORT)
					.show();
		} else if (phoneNo.equals("")) {
			Toast.makeText(getBaseContext(), "请输入与卡关联的手机号！",
					Toast.LENGTH_SHORT).show();
		} else {
			if (fullCardNo.length() < 15 || fullCardNo.length() > 19) {
				Toast.makeText(getBaseContext(), "请输入正确的卡号！",
						Toast.LENGTH_SHORT).show();
			} else {
				// 去空格
				fullCardNo = fullCardNo.trim();
				phoneNo = phoneNo.trim();
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * 发送绑卡请求
	 */
	private void cardBindReq() {
		// isSendCode must be set before this call because setCardCheckParams copies it into the
		// request.
		setCardCheckParams();
	}

	/**
	 * 获取绑卡结果
	 * 
	 * @return
	 */
	private String cardBindRst() {
		// Returns the success code, the server's result text on failure, or "01" when stat is
		// missing or a failed stat has no result; callback shows "01" as a data exception and any
		// other failure text as is.
		String stat = xmlDataParser.getValue("stat");
		String respCode = "";
		if (stat == null) {
			respCode = "01";
		} else {
			if (!stat.equals(getString(R.string.RET_CODE_SUCCESS))) {
				// 失败
				String result = xmlDataParser.getValue("result");
				if (result == null) {
					respCode = "01";
				} else {
					respCode = result;
				}
			} else {
				// 成功
				respCode = getString(R.string.RET_CODE_SUCCESS);
			}
		}
		return respCode;
	}

	private void disableCardChck() {
		etBindCardPin.setEnabled(false);
		etBindPhone.setEnabled(false);
	}

	private void enableVeriCdeFunc() {
		etBindVeriCode.setEnabled(true);
		etBindVeriCode.setFocusable(true);
		etBindVeriCode.setCursorVisible(true);
		btnGetVeriCode.setEnabled(true);
		btnGetVeriCode.setFocusable(true);
		btnGetVeriCode.setTextColor(blackColor);
	}

	/**
	 * 设置卡校验请求参数
	 */
	private void setCardCheckParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("txnId", "1FIN010007"));
		params.add(new BasicNameValuePair("userNm", cacheBean.getUserName()));
		params.add(new BasicNameValuePair("phoneNo", phoneNo));
		// Only the card number is encrypted with BankCardFlow.encryptField; the phone number and
		// user name are sent as they are.
		String cardNoEncrypted = BankCardFlow.encryptField(fullCardNo);
		params.add(new BasicNameValuePair("cardNo", cardNoEncrypted));
		// callback reads "0" as identity check only and "1" as a request that also sends the
		// verification code.
		params.add(new BasicNameValuePair("isSendCode", isSendCode));
		sendPostRequest(params, this, "/creditCardCheck.do", 1);
	}

	/**
	 * 设置绑卡请求参数
	 */
	private void setCardEditParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("txnId", "1FIN010008"));
		params.add(new BasicNameValuePair("userNm", cacheBean.getUserName()));
		String cardNoEncrypted = BankCardFlow.encryptField(fullCardNo);
		params.add(new BasicNameValuePair("cardNo", cardNoEncrypted));
		params.add(new BasicNameValuePair("veriCde", veriCde));
		// Same endpoint and transaction id as unbinding in CardUnbindActivity, which sends flag
		// "02" with an empty code.
		params.add(new BasicNameValuePair("flag", "01"));
		sendPostRequest(params, this, "/creditCardEdit.do", 1);
	}

	/**
	 * 验证码验证
	 */
	private boolean veriCdeFiltrate() {
		boolean isValid = false;
		// An empty or all-space code fails here and no request is sent.
		veriCde = etBindVeriCode.getText().toString().trim();
		if (veriCde.equals("")) {
			Toast.makeText(getBaseContext(), "请输入验证码！", Toast.LENGTH_SHORT)
					.show();
		} else {
			veriCde = veriCde.trim();
			isValid = true;
		}
		return isValid;
	}

	/**
	 * 发送绑卡请求
	 */
	private void veriCdeSubmit() {
		setCardEditParams();
	}

	@Override
	public void callback(Integer statusCode, String url, String responseBodyText) {
		// The wait dialog is dismissed for every URL and status before the branches run.
		super.callback(statusCode, url, responseBodyText);
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
		// 卡校验接口
		if ("/creditCardCheck.do".equals(url)) {
			// -2 means a data error and -1 a timeout; only status 0 is parsed, and any other
			// value, -3 included, ends without a message.
			if (statusCode == -2) {
				ToastUtil.show(getBaseContext(),
						getString(R.string.EXCEPTION_DATA));
			} else if (statusCode == -1) {
				ToastUtil.show(getBaseContext(),
						getString(R.string.EXCEPTION_NET_TIMEOUT));
			} else if (statusCode != -3 && statusCode == 0) {
				xmlDataParser = new XmlResponseParser();
				if (xmlDataParser.parse(responseBodyText)) {
					// When checkResponse returns false, no result is read and the screen stays on
					// its current step.
					if (cacheBean.checkResponse(responseBodyText, this)) {
						// 解析绑卡结果
						String respCode = cardBindRst();

						if (respCode.equals(getString(R.string.RET_CODE_SUCCESS))) {
							if(isSendCode.equals("0")){
								Toast.makeText(getBaseContext(),
										"您已通过身份验证，请点击\"获取验证码\"",
										Toast.LENGTH_SHORT).show();
							}else if(isSendCode.equals("1")){
								Toast.makeText(getBaseContext(),
										"获取验证码成功", Toast.LENGTH_SHORT).show();
								// Cancelling any running timer first stops two tasks from
								// decrementing the shared counter i together.
								if (timer != null) {
									timer.cancel();
								}
								timer = new Timer();
								// A zero delay makes the first tick run at once, so the button
								// shows 59 straight away and counts down once a second.
								timer.scheduleAtFixedRate(new MyTimerTask(), 0, 1000);
								btnGetVeriCode.setClickable(false);
								btnGetVeriCode.getBackground().setAlpha(125);
								ToastUtil.showPrompt(
										CardBindActivity.this,
										getResources().getString(
												R.string.msg_have_been_sent));
							}
							
							
							// Both isSendCode cases move to step two and lock the card and phone
							// fields, so the get-code request reuses the values checked in step
							// one.
							lytCard1.setVisibility(View.GONE);
							lytBindVeriCde.setVisibility(View.VISIBLE);
							lyCard2.setVisibility(View.VISIBLE);
							disableCardChck();
							enableVeriCdeFunc();
						} else if (respCode.equals("01")) {
							ToastUtil.show(
									getBaseContext(),
									getString(R.string.EXCEPTION_DATA));
						} else {
							ToastUtil.show(
									getBaseContext(), respCode);
						}
					}
				}
			}
		} else if ("/creditCardEdit.do".equals(url)) {
			if (statusCode == -2) {
				ToastUtil.show(getBaseContext(),
						getString(R.string.EXCEPTION_DATA));
			} else if (statusCode == -1) {
				ToastUtil.show(getBaseContext(),
						getString(R.string.EXCEPTION_NET_TIMEOUT));
			} else if (statusCode != -3 && statusCode == 0) {
				xmlDataParser = new XmlResponseParser();
				if (xmlDataParser.parse(responseBodyText)) {
					if (cacheBean.checkResponse(responseBodyText, this)) {
						// 解析绑卡结果
						String respCode = cardBindRst();
						if (respCode.equals(getString(R.string.RET_CODE_SUCCESS))) {
							// 更新账户数据缓存
							cacheBean.getPartCardNoList().clear();
							cacheBean.getFullCardNoList().clear();
							cacheBean.getActTypeList().clear();
							cacheBean.getCcyCode1List().clear();
							cacheBean.getCcyCode2List().clear();
							ToastUtil.show(
									getBaseContext(), "信用卡" + fullCardNo
											+ "绑定成功");
							// The activity stays open after success and returns to an empty
							// step-one form.
							setResult(RESULT_OK);
							lytCard1.setVisibility(View.VISIBLE);
							lytBindVeriCde.setVisibility(View.GONE);
							lyCard2.setVisibility(View.GONE);
							etBindCardPin.setText("");
							etBindPhone.setText("");
							etBindVeriCode.setText("");
							etBindCardPin.setEnabled(true);
							etBindPhone.setEnabled(true);

						} else if (respCode.equals("01")) {
							ToastUtil.show(
									getBaseContext(),
									getString(R.string.EXCEPTION_DATA));
						} else {
							ToastUtil.show(
									getBaseContext(), respCode);
						}
					}
				}
			}
		}
	}

	@Override
	public void initData() {
		// Runs after initView and before initListener, as onCreate orders them.
		xmlDataParser = new XmlResponseParser();
		blackColor = getResources().getColorStateList(R.color.black);
		grayColor = getResources().getColorStateList(R.color.gray);
		fromMovie = getIntent().getBooleanExtra("fromMovie", false);
	}

	@Override
	public void initListener() {
		btnBindSubmit1.setOnClickListener(this);
		btnBindSubmit2.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnGetVeriCode.setOnClickListener(this);
	}

	@Override
	public void initView() {
		etBindCardPin = (EditText) findViewById(R.id.etBindCardPin);
		etBindPhone = (EditText) findViewById(R.id.etBindPhone);
		etBindVeriCode = (EditText) findViewById(R.id.etBindVeriCde);
		btnBindSubmit1 = (Button) findViewById(R.id.btnBindSubmit1);
		btnBindSubmit2 = (Button) findViewById(R.id.btnBindSubmit2);
		btnGetVeriCode = (Button) findViewById(R.id.btnBindGetVeriCode);
		btnBack = (Button) findViewById(R.id.btnBack);
		lytBindVeriCde = (LinearLayout) findViewById(R.id.lytBindVeriCde);
		lytCard1 = (LinearLayout) findViewById(R.id.lytCard1);
		lyCard2 = (LinearLayout) findViewById(R.id.lytCard2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// On step two, Back returns to step one and re-enables the card fields; the code field
			// and any running countdown are left as they are.
			if (lyCard2.getVisibility() == View.VISIBLE) {
				lytCard1.setVisibility(View.VISIBLE);
				lytBindVeriCde.setVisibility(View.GONE);
				lyCard2.setVisibility(View.GONE);
				etBindCardPin.setEnabled(true);
				etBindPhone.setEnabled(true);
			} else {
				finish();
			}
			break;
		case R.id.btnBindSubmit1:
			if (baseInfoFiltrate()) {
				// Set only after validation passes, so an invalid form sends nothing.
				isSendCode = "0";
				cardBindReq();
			}
			break;
		case R.id.btnBindGetVeriCode:
			// Not validated again, because the card fields are disabled on step two and still hold
			// the values checked earlier.
			isSendCode = "1";
			cardBindReq();
			break;
		case R.id.btnBindSubmit2:
			if (veriCdeFiltrate()) {
				veriCdeSubmit();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run first because initData and initListener use the views it looks up.
		rootView = getLayoutInflater().inflate(R.layout.card_bind, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	Timer timer;
	/**
	 * Countdown seconds shared by every MyTimerTask tick; reset to 60 when a countdown ends.
	 */
	int i = 60;
	/**
	 * Created when the activity is constructed on the main thread, so posted runnables run where
	 * they may touch views.
	 */
	Handler handler = new Handler();
	
	@Override
	protected void onDestroy() {
		// Stops the countdown so no ticks are posted after the activity is destroyed.
		if (timer != null) {
			timer.cancel();// 将原任务从队列中移除
			timer.purge();
		}
		super.onDestroy();
	}

	
	/**
	 * 验证码倒计时，每秒刷新按钮文字
	 */
	class MyTimerTask extends TimerTask {
		// Read and written on the main thread only; set once this countdown has ended.
		private boolean finished = false;

		@Override
		public void run() {
			// The Timer thread only posts; the counter and the button are changed on the main
			// thread.
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (finished) {
						return;
					}
					i--;
					// Pads one digit: at i = 9 the text is "09秒后获取验证码". At i = 0 the else branch
					// runs, and its text is replaced just below.
					if (i < 10 && i>0) {
						btnGetVeriCode.setText("0" + i + "秒后获取验证码");
					} else {
						btnGetVeriCode.setText(i + "秒后获取验证码");
					}
					// At zero the timer is cancelled and the button becomes clickable and opaque
					// again.
					if (i == 0) {
						finished = true;
						timer.cancel();
						btnGetVeriCode.setClickable(true);
						btnGetVeriCode.setText("获取验证码");
						btnGetVeriCode.getBackground().setAlpha(255);
						i = 60;
					}
				}
			});

		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware Back key always finishes the screen, even on step two, unlike btnBack,
		// which steps back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
