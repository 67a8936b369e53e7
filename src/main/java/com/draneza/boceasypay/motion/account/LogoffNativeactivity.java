/*
 * Cancels a card account in-app through two requests to the same endpoint: first a verification
 * code is requested for a card number and mobile number, then that code is submitted with them.
 * Each click validates the fields, then sets isFetchCheckCode or isLogoffAccount while building
 * the parameters for sendPostRequest. callback uses those flags, not the request tag, to decide
 * which reply it is handling, and it clears them. A successful code request starts a MyTimerTask
 * countdown that locks the fetch button for 60 seconds. A successful cancellation returns to
 * MainActivity and marks the cached user as logged out with an empty name.
 */
package com.draneza.boceasypay.motion.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvonix.BankCardFlow;
import com.draneza.boceasypay.MainActivity;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.codec.AdapterHelper;
import com.draneza.boceasypay.saf.data.parser.XmlResponseParser;
import com.draneza.boceasypay.saf.util.ToastUtil;
import com.draneza.boceasypay.saf.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 本地注销
 */
@SuppressWarnings("deprecation")
public class LogoffNativeactivity extends BaseActivity implements View.OnClickListener{
	Button back;
	Button logout;
	Button fetchCheckCode;
	EditText cardNo;
	EditText tel;
	EditText checkCode;
	TextView tips;
	ProgressBar waiting;
	ImageView isSuccess;
	Timer timer;
	AdapterHelper des;
	XmlResponseParser xmlDataParser;
	/**
	 * Set by setFetchCheckCodeParams and cleared when callback handles the code-request reply.
	 */
	private boolean isFetchCheckCode = false;
	/**
	 * Set by setLogoffAccountMethodParams and cleared when callback handles the cancellation
	 * reply.
	 */
	private boolean isLogoffAccount;
	ProgressDialog dialog;
	/**
	 * Built during activity construction on the main thread, so runnables posted to it run on the
	 * UI thread.
	 */
	Handler handler = new Handler(); 
	
	/**
	 * Seconds left in the resend lock; MyTimerTask counts it down and resets it to 60 at zero, so
	 * the next countdown starts from 60 again.
	 */
	int secondsLeft = 60 ;
	
	@Override
	public void initData() {
		xmlDataParser = new XmlResponseParser();
		des=new AdapterHelper();
	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
		logout.setOnClickListener(this);
		fetchCheckCode.setOnClickListener(this);
	}

	@Override
	public void initView() {
		back =(Button) findViewById(R.id.logout_account_back);
		logout =(Button) findViewById(R.id.logout_account_logout);
		fetchCheckCode =(Button) findViewById(R.id.logout_account_fetch_check_code);
		cardNo=(EditText) findViewById(R.id.logout_account_cardNo);
		tel=(EditText) findViewById(R.id.logout_account_tel);
		checkCode=(EditText) findViewById(R.id.logout_account_checkCode);
		tips=(TextView) findViewById(R.id.logout_account_tips);
		waiting=(ProgressBar) findViewById(R.id.logout_account_waiting);
		isSuccess=(ImageView) findViewById(R.id.logout_account_isSuccess);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logout_account_back:
			finish();
			break;
			
		case R.id.logout_account_logout:
			String cardNum = cardNo.getText().toString();
			char[] arrayCardNum = cardNum.toCharArray();
			String telNum =  tel.getText().toString();
			String checkNum = checkCode.getText().toString();
			
			if(TextUtils.isEmpty(cardNum)){
				ToastUtil.showMessage(this, "卡号不能为空");
			}else if(arrayCardNum.length < 15 ||arrayCardNum.length > 19 ){
				ToastUtil.showMessage(this, "请输入有效的卡号");
			}else if(!checkValidNumber(telNum)){
				ToastUtil.showMessage(this, "请输入正确的手机号");
			}else if(TextUtils.isEmpty(checkNum)){
				ToastUtil.showMessage(this, "验证码不能为空");
			}else if(checkNum.toCharArray().length < 6 ){
				ToastUtil.showMessage(this, "验证码不能少于6位");
			}else{
				// The request goes out before the progress dialog is shown; callback dismisses the
				// dialog when it is non-null.
				setLogoffAccountMethodParams();
				dialog=ProgressDialog.show(this,  "示例机构", "正在注销，请稍候...");
				dialog.setCanceledOnTouchOutside(false);
				
			}
			
			break;
			
		case R.id.logout_account_fetch_check_code:
			// Hides the failure icon from an earlier attempt and empties the code field, so an old
			// code is not submitted with the new one.
			if(isSuccess.getVisibility() == View.VISIBLE){
				isSuccess.setVisibility(View.INVISIBLE);
			}
			if( checkCode.getText().toString() != null ){
				//这里是清除验证码的效果
				checkCode.getText().clear();
			}
			String cardNumber = cardNo.getText().toString();
			char[] arrayCard= cardNumber.toCharArray();
			String telPhoneNumber = tel.getText().toString();

			if(TextUtils.isEmpty(cardNumber)){
				ToastUtil.showMessage(this, "卡号不能为空");
			}else if(arrayCard.length  < 15 ||arrayCard.length > 19  ){
				ToastUtil.showMessage(this, "请输入有效的卡号");
			}else if(TextUtils.isEmpty(telPhoneNumber)){
				ToastUtil.showMessage(this, "请输入手机号");
			}else if(!checkValidNumber(telPhoneNumber)){
				ToastUtil.showMessage(this, "请输入正确的手机号");
			}else{
				setFetchCheckCodeParams();
				waiting.setVisibility(View.VISIBLE);
				fetchCheckCode.setText("正在发送验证码...");
				// Submit and code entry are re-enabled only by a successful code reply in
				// callback.
				logout.setEnabled(false);
				checkCode.setEnabled(false);
				tips.setText("验证码稍后会发送至您手机，请注意接收。");
			}
			
			break;
		}
	}

	/**
	 * 设置获取验证码的参数
	 */
	private void setFetchCheckCodeParams() {
		// Set before sending so that callback can tell the incoming reply belongs to a code
		// request.
		isFetchCheckCode = true;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		//发送的报文
		String ioStr = "1FIN040001";		
		params.add(new BasicNameValuePair("txnId", ioStr));
		
		//加密卡号
		String securityCardNumber = BankCardFlow.encryptField(cardNo.getText().toString());
		params.add(new BasicNameValuePair("cardNo", securityCardNumber));
		
		//手机号
		String securityTelPhoneNumber = tel.getText().toString();
		// The mobile number is sent as typed; only the card number goes through encryptField.
		params.add(new BasicNameValuePair("mobile", securityTelPhoneNumber));
		
		//获取验证码
		params.add(new BasicNameValuePair("checkCode", ""));
		
		// Both requests post the same txnId to /cancelUser.do and differ only in checkCode: empty
		// here, and the entered code in setLogoffAccountMethodParams.
		sendPostRequest(params,this,"/cancelUser.do",0);	
		
	}
	
	/**
	 * 注销个人的方式
	 */
	private void setLogoffAccountMethodParams() {
		isLogoffAccount = true;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		//发送的报文
		String ioStr = "1FIN040001";		
		params.add(new BasicNameValuePair("txnId", ioStr));
		
		//加密卡号
		String securityCardNumber = BankCardFlow.encryptField(cardNo.getText().toString());
		params.add(new BasicNameValuePair("cardNo", securityCardNumber));
		
		//手机号
		String securityTelPhoneNumber = tel.getText().toString();
		params.add(new BasicNameValuePair("mobile", securityTelPhoneNumber));
		
		//验证码
		String checkCodes = checkCode.getText().toString();
		params.add(new BasicNameValuePair("checkCode", checkCodes));
		
		sendPostRequest(params,this,"/cancelUser.do",1);	
	}
	
	@Override
	public void callback (Integer tag, String responseState, String responseJson){
		super.callback(tag, responseState, responseJson);
		// Each branch runs only when its flag is set, and it clears that flag so the same kind of
		// reply is not handled twice.
		if (isLogoffAccount) {
			if (dialog != null) {
				dialog.dismiss();
			}
			isLogoffAccount = false;
			xmlDataParser = new XmlResponseParser();
			xmlDataParser.parse(responseJson);
			
			// Tags -2 and -1 show failure toasts, -3 is ignored, and only 0 goes on to read the
			// parsed reply.
			if(tag == -2) {
				ToastUtil.showMessage(this, "无法访问服务器!");
	        }else if(tag == -1) {
	        	ToastUtil.showMessage(this, "数据加载失败,请稍后再试!");
	        }else if(tag == -3) {
	        }else if(tag == 0){
				// Fields are read only if parsing succeeds; a failed parse shows nothing, and the
				// progress dialog is already gone.
				if(xmlDataParser.parse(responseJson)){
					String status = xmlDataParser.getValue("stat");
					String guideStatus = "";
					String resultMessage = xmlDataParser.getValue("result");
					try {
						guideStatus = xmlDataParser.getValue("statCode1");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// With statCode1 999, any failure shows the server's result text; otherwise
					// stat codes 01 to 04 map to fixed messages and anything else to a generic
					// one. In both cases stat 00 means success.
					if("999".equals(guideStatus)){
						if ("00".equals(status)) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle("提示");
							builder.setMessage("该用户已注销");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(LogoffNativeactivity.this, MainActivity.class);
									// CLEAR_TOP brings back an existing MainActivity and closes
									// the activities above it in the task.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
									if(cacheBean.isLoggedIn() && cacheBean.isLoggedIn()){
										cacheBean.setLoggedIn(false);
									}
									// 账户已注销：首页的账户部分回到未登录
									cacheBean.setUserName("");
									
								}
							});
							builder.create().show();
							
						}else{
							ToastUtil.showMessage(this, resultMessage);
						}
					}else{
						 if ("00".equals(status)) {
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setTitle("提示");
								builder.setMessage("该用户已注销");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(LogoffNativeactivity.this, MainActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
										if( !"0".equals(cacheBean.isLoggedIn()) && cacheBean.isLoggedIn()){
											cacheBean.setLoggedIn(false);
										}
										cacheBean.setUserName("");
										
									}
								});
								builder.create().show();
								
							}else if ("01".equals(status)) {
								ToastUtil.showMessage(this, "卡号有误");
							}else if ("02".equals(status)) {
								ToastUtil.showMessage(this, "手机号有误");
							}else if ("03".equals(status)) {
								ToastUtil.showMessage(this, "验证码有误或失效");
							}else if ("04".equals(status)) {
								ToastUtil.showMessage(this, "验证码发送失败");
							}else{
								ToastUtil.showMessage(this, "其他错误");
							}
					}
				}	
			}
		}
		
		// Checked separately from the branch above; the spinner is hidden first, so it disappears
		// on every outcome.
		if (isFetchCheckCode) {
		
			// 隐藏等待框
			waiting.setVisibility(View.GONE);
			isFetchCheckCode = false;
			xmlDataParser = new XmlResponseParser();
			xmlDataParser.parse(responseJson);
			
			// -2 and -1 are handled the same way: a retry label on the button, a failure tip and
			// an alert.
			if(tag == -2) {
				Toast.makeText(getBaseContext(), "无法访问服务器!", Toast.LENGTH_SHORT).show();
				fetchCheckCode.setText("再次获取验证码");
				isSuccess.setVisibility(View.VISIBLE);
				tips.setText("验证码发送失败，请稍后再试");
				DialogHelper.showAlert(this, "提示", "发送失败，请重新获取。", "好的");
	        }else if(tag == -1) {
	        	Toast.makeText(getBaseContext(), "无法访问服务器!", Toast.LENGTH_SHORT).show();
	        	fetchCheckCode.setText("再次获取验证码");	
	        	isSuccess.setVisibility(View.VISIBLE);
	        	tips.setText("验证码发送失败，请稍后再试");
	        	DialogHelper.showAlert(this, "提示", "发送失败，请重新获取。", "好的");
	        }else if(tag == -3){
	        }else if(tag == 0){
	        	
					String status = xmlDataParser.getValue("stat");
					String guideStatus = "";
					String resultMessage = xmlDataParser.getValue("result");
					try {
						guideStatus = xmlDataParser.getValue("statCode1");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Success handling is the same whatever statCode1 is; 999 only changes the
					// failure toast to the server's result text.
					if("999".equals(guideStatus)){
						if ("00".equals(status)) {
							tips.setText("温馨提示:验证码已发送，请注意接收");
							logout.setEnabled(true);
							checkCode.setEnabled(true);
							// 开始计时
							timer = new Timer();	
							// Delay 0 makes the first tick immediate, so the button shows 59
							// almost at once; later ticks follow every second.
							timer.scheduleAtFixedRate(new MyTimerTask(), 0, 1000);	
							// The button stays unclickable until the countdown reaches zero, so a
							// second MyTimerTask cannot start while secondsLeft is still counting.
							fetchCheckCode.setClickable(false);
							fetchCheckCode.setBackgroundResource(R.drawable.btn_green_timer);
							ToastUtil.showNotice(this, getResources().getString(R.string.msg_have_been_sent));
							
						}else{
							ToastUtil.showMessage(this, resultMessage);
							isSuccess.setVisibility(View.VISIBLE);
							tips.setText("验证码发送失败，请稍后再试");
							fetchCheckCode.setText("再次获取验证码");
							DialogHelper.showAlert(this, "提示", "发送失败，请重新获取。", "好的");
						}
					}else{
						 if ("00".equals(status)) {
								tips.setText("温馨提示:验证码已发送，请注意接收");
								logout.setEnabled(true);
								checkCode.setEnabled(true);
								// 开始计时
								timer = new Timer();	
								timer.scheduleAtFixedRate(new MyTimerTask(), 0, 1000);	
								fetchCheckCode.setClickable(false);
								fetchCheckCode.setBackgroundResource(R.drawable.btn_green_timer);
								ToastUtil.showNotice(this, getResources().getString(R.string.msg_have_been_sent));
								
							}else{
								if ("01".equals(status)) {
									ToastUtil.showMessage(this, "卡号有误");
								}else if ("02".equals(status)) {
									ToastUtil.showMessage(this, "手机号有误");
								}else if ("03".equals(status)) {
									ToastUtil.showMessage(this, "验证码有误或失效");
								}else if ("04".equals(status)) {
									ToastUtil.showMessage(this, "验证码发送失败");
								}else{
									ToastUtil.showMessage(this, "其他错误");
							}
							isSuccess.setVisibility(View.VISIBLE);
							tips.setText("验证码发送失败，请稍后再试");
							fetchCheckCode.setText("再次获取验证码");
							DialogHelper.showAlert(this, "提示", "发送失败，请重新获取。", "好的");
						}
					}
			}
		}
		
	}
	
	public boolean checkValidNumber(String tel){
		boolean flag=false;
		// Accepts exactly 11 digits that start with 1 and whose second digit is not 1, 2, 6 or 7.
		// For example, 13912345678 passes, while 12912345678 and the 10-digit 1391234567 fail.
		// Empty or null input returns false.
		if (!TextUtils.isEmpty(tel)&&Pattern.compile("1[0-9]{10}").matcher(tel).matches()
				&&!tel.startsWith("11")&&!tel.startsWith("12")
				&&!tel.startsWith("16")&&!tel.startsWith("17")){
			flag=true;
		}else{
			flag=false;
		}
		return flag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same order as LogoffActivity: views first, then the parser and helper, then the
		// listeners that use the views.
		rootView = getLayoutInflater().inflate(R.layout.logout_account, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}
	
	// 倒计时任务，每秒更新按钮文字，结束后恢复成原始状态
	class MyTimerTask extends TimerTask{
		// Read and written on the main thread only; set once this countdown has ended.
		private boolean finished = false;
		@Override
		public void run() {
			// The count and view updates are posted through handler, which was
			// created on the main thread, because views may only be touched there.
		handler.post(new Runnable(){	
		     public void run(){	
		        // 在这里执行定时循环体，可以避免UI错误
		    	 if (finished) {
		    		 return;
		    	 }
		    	 // For example, after 51 ticks secondsLeft is 9 and the text is padded to 09. At 0
		    	 // the text is replaced by the retry label and the count is reset to 60.
		    	 secondsLeft --;
		    	 if(secondsLeft < 10 && secondsLeft > 0){
		    		 fetchCheckCode.setText("0"+secondsLeft + "秒后可再次获取验证码");
		    	 }else {
		    		 fetchCheckCode.setText(secondsLeft + "秒后可再次获取验证码");
		    	 }	
		    	 if (secondsLeft == 0) {
					finished = true;
					timer.cancel();	
					fetchCheckCode.setClickable(true);
					fetchCheckCode.setBackgroundResource(R.drawable.tailor_green_btn1);
		    		 fetchCheckCode.setText("再次获取验证码");
					secondsLeft = 60;
				}
		    }	
		});	
		}	
   }
	
	@Override
	protected void onDestroy() {
		// Stops ticks after the screen closes, so no queued update touches the destroyed views;
		// purge drops the cancelled tasks from the timer's queue.
		if (timer != null) {	
		       timer.cancel();	
		       timer.purge();
		}	
		super.onDestroy();
	}
}
