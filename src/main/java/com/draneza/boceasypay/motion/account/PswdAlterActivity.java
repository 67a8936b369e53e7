/*
 * Lets the current user change the login password. onClick checks the three KeyboardEditText
 * fields, trims them and runs PasswordChecker on the new one. setPswdResetParams then posts
 * transaction 1USR020007 to /changeUserPwd.do with the user name and both passwords passed through
 * BankCardFlow.encryptField. The XML reply comes back through the BaseActivity callback; stat "00"
 * marks the password changed in cacheBean and closes the screen, otherwise a message is shown. The
 * back key first closes any open custom keyboard.
 */
package com.draneza.boceasypay.motion.account;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixvonix.BankCardFlow;
import com.app.util.PasswordChecker;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.parser.XmlResponseParser;
import com.draneza.boceasypay.saf.util.ResponseChecker;
import com.draneza.boceasypay.saf.util.ToastUtil;
import com.draneza.boceasypay.saf.view.KeyboardEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改用户密码
 */
public class PswdAlterActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btnBack, btnSubmit; 
    private KeyboardEditText etOldPswd, etNewPswd, etPswdConfirm;
	
	// 数据接口
	private XmlResponseParser xmlDataParser = null;
	private PasswordChecker pswRuleCensor = null;
	
	// 活动变量
	private String oldPswd, newPswd, pswdConfirm;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*使用资源文件*/
		rootView = getLayoutInflater().inflate(R.layout.psw_reset, null);
		/*设置当前屏幕*/
		setContentView(rootView); 
		initView();
		initData();
		initListener();	
	}
	
	/*设置密码修改后的返回信息*/
	private String pswResetRst(){
		// Maps the parsed reply to toast text: "01" when no stat was found, "00" on success, else
		// the server's result text, or "01" if that is missing.
		String rst = null;
		String stat = xmlDataParser.getValue("stat"); //错误代号
		
		if (stat == null) rst = "01"; //未成功解析反馈结果
		else {
			if (!stat.equals("00")) { //反馈错误结果
				rst = xmlDataParser.getValue("result");
				if (rst == null) rst = "01"; 
			}else rst = "00"; //修改密码成功
		}	
		return rst;
	}
	
	/*处理密码修改信息*/
	private void pswdRstSubmit(){	
		// Only builds and sends the request; all input checks have already run in onClick.
		setPswdResetParams();
	}
	
	/* 组装并发送密码修改请求 */
	private void setPswdResetParams() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("txnId", "1USR020007"));
		list.add(new BasicNameValuePair("userNm", cacheBean.getUserName()));
		
		String encryptedOldPswd = BankCardFlow.encryptField(oldPswd);
		list.add(new BasicNameValuePair("oldPwd", encryptedOldPswd));
		
		String encryptedNewPswd = BankCardFlow.encryptField(newPswd);
		list.add(new BasicNameValuePair("newPwd", encryptedNewPswd));
		// This path must match responseFlag in callback, since that string is how the reply is
		// recognised.
		sendPostRequest(list, PswdAlterActivity.this, "/changeUserPwd.do", 1);
	}
	
	// 回调
	@Override
	public void callback(Integer flag, String urlFlag, String data) {
		super.callback(flag, urlFlag, data);		
		String responseFlag = "/changeUserPwd.do";
		String rstMsg = null; 
		if(responseFlag.equals(urlFlag)){
			// A new parser is made for each reply to this path, replacing the one created in
			// initData.
			xmlDataParser = new XmlResponseParser();	
			// Flags -2 and -1 get their own messages, -3 is ignored, and only 0 carries data to
			// parse.
			if (flag == -2) { //失败
					ToastUtil.showToast(PswdAlterActivity.this, "无法访问服务器!");
			}else if (flag == -1)
					ToastUtil.showToast(PswdAlterActivity.this, "数据加载失败,请稍后再试!");	
			else if (flag == -3){}
			else if (flag == 0) {								
					// When parsing fails the toast shows what pswResetRst derives from the parser,
					// "01" when it finds no stat.
					if (!xmlDataParser.parse(data)) {
						rstMsg = pswResetRst();
						ToastUtil.showToast(getBaseContext(), rstMsg);
					}
					else {
						// stat and result are read only when handleResponseCode returns true.
						if(cacheBean.handleResponseCode(data, PswdAlterActivity.this)){
							// 读取反馈归档
							String errCode = xmlDataParser.getValue("stat");
							String errMsg = xmlDataParser.getValue("result");		
							if ("00".equals(errCode)) {	
								ToastUtil.showToast(getBaseContext(), "密码修改成功！");
								// Records the change in cacheBean before the screen closes.
								cacheBean.setPswdChanged(true);
								finish(); 	//关闭当前屏幕
							} else ToastUtil.showToast(getBaseContext(), errMsg);		
						}
					}
			}			
		}			
	}
	
	/*数据初始化*/
	@Override
	public void initData() {
		// Both helpers exist before initListener runs, so a submit click always finds them.
		xmlDataParser = new XmlResponseParser();	
		pswRuleCensor = new PasswordChecker(); 
	}

	/*按钮监听*/
	@Override
	public void initListener() {
		btnBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);	
	}

	/*控件初始化*/
	@Override
	public void initView() {
		btnBack = (Button) findViewById(R.id.btnBack); // 返回按钮
		
		btnSubmit = (Button) findViewById(R.id.btnSubmit); // 确定按钮

		etOldPswd = (KeyboardEditText) findViewById(R.id.etOldPswd);
		etNewPswd = (KeyboardEditText) findViewById(R.id.etNewPswd);
		etPswdConfirm = (KeyboardEditText) findViewById(R.id.etPswdConfirm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.btnSubmit:
			// Empty checks use the raw text and run in field order, so only the first empty field
			// is reported.
			oldPswd = etOldPswd.getText().toString();
			newPswd = etNewPswd.getText().toString();
			pswdConfirm = etPswdConfirm.getText().toString();
			
			if (oldPswd.equals("")) {
				ToastUtil.showToast(getBaseContext(), "请输入旧密码！");
			} else if (newPswd.equals("")) {
				ToastUtil.showToast(getBaseContext(), "请输入新密码！");
			} else if (pswdConfirm.equals("")) {
				ToastUtil.showToast(getBaseContext(), "请再次输入新密码！");				
			}else{			
				oldPswd = oldPswd.trim();
				newPswd = newPswd.trim();
				pswdConfirm = pswdConfirm.trim();
				
				// Compared after trimming, so "abc12345 " and "abc12345" count as equal.
				if (!newPswd.equals(pswdConfirm)) {
					ToastUtil.showToast(getBaseContext(), "您两次输入的新密码不一致！");
				}
				else { //调用密码解析判定函数
					// Results -1 and -2 give the same 8-to-16 letters-and-digits message; any
					// other value counts as acceptable and the request is sent.
					int rstCheck = pswRuleCensor.validate(newPswd);
					if (-1 == rstCheck) Toast.makeText(getBaseContext(), "密码必须是8到16位的数字与字母组合，请重新输入!", Toast.LENGTH_LONG).show();
					else{
						if (-2 == rstCheck) Toast.makeText(getBaseContext(), "密码必须是8到16位的数字与字母组合，请重新输入!", Toast.LENGTH_LONG).show();
						else pswdRstSubmit();//密码格式符合要求，处理密码修改信息
					}	
				}
			}
			break;

		case R.id.btnBack:
			// All three custom keyboards are hidden before the screen closes.
			ResponseChecker.hideKeyboard(PswdAlterActivity.this, etOldPswd);	//隐藏密码键盘
			ResponseChecker.hideKeyboard(PswdAlterActivity.this, etNewPswd);
			ResponseChecker.hideKeyboard(PswdAlterActivity.this, etPswdConfirm);
			finish();	//关闭当前屏幕
			break;
		}

	}
	
	/**
	 * 重写系统键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// One back press dismisses at most one keyboard, checked in old, new, confirm order;
			// only when none is showing does back reach the base class.
			if (etOldPswd.getKeyBoard().isShowing()) {
				etOldPswd.getKeyBoard().dismiss();
				return true;
			}
			if (etNewPswd.getKeyBoard().isShowing()) {
				etNewPswd.getKeyBoard().dismiss();
				return true;
			}
			if (etPswdConfirm.getKeyBoard().isShowing()) {
				etPswdConfirm.getKeyBoard().dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
