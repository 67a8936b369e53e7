/*
 * First recharge step. It shows the cached target card number, queries that card's state on
 * startup and collects the amount to recharge. The state reply arrives in callback. A result code
 * of -1 or -2, a 99 status, an unparsable reply or a card state other than A each open a dialog
 * whose only button closes the screen. A usable card leaves the form open. The recharge button
 * checks the length of the amount and passes it on to RechargeAccountChooseActivity.
 */
package com.draneza.boceasypay.motion.account.boctong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RechargeFirstActivity extends BaseActivity implements
		OnClickListener {
	private TextView tvTitle, tvWeiAccount;
	private Button btnBack, btnRecharge;
	private List<NameValuePair> zytCardBal;
	private String zytCardNo;
	EditText etNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.recharge_first, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvWeiAccount = (TextView) findViewById(R.id.tvWeiAccount);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnRecharge = (Button) findViewById(R.id.btnRecharge);
		etNum = (EditText) findViewById(R.id.etNum);
	}

	/**
	 * The dialog cannot be cancelled, so its button, which also finishes the activity, is the only
	 * way out.
	 */
	private void showRetryDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
                RechargeFirstActivity.this.finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }
	
	@Override
	public void callback(Integer resultCode, String url, String response) {
		super.callback(resultCode, url, response);
		// These two codes are treated as load failures before the response text is looked at.
		if (resultCode == -1 || resultCode == -2) {
			showRetryDialog("加载失败，请稍后重试。");  
        } else if (!TextUtils.isEmpty(response)) {
            try {
            	Map<String, Object> bizRspParamsMap = JsonParser.parse(response);
                Map<String, String> headMap = (Map<String, String>) bizRspParamsMap.get("head");
                String stat = headMap.get("stat");//00成功，99失败
                Map<String, String> bodyMap = (Map<String, String>) bizRspParamsMap.get("body");
                // Card state A is the only usable state: it shows nothing and keeps the form open.
                if("00".equals(stat)){
                	String zytCardState = bodyMap.get("zytCardState");
                	if (!zytCardState.equals("A")) {
                		// A state letter not listed below leaves the label empty, but the
                		// unavailable dialog is still shown.
                		String showInfo = "";
                		if (zytCardState.equals("P")) {
                			showInfo = "已制卡";
						}else if (zytCardState.equals("E")) {
							showInfo = "成品卡";
						}else if (zytCardState.equals("T")) {
                			showInfo = "已换卡";
                		}else if (zytCardState.equals("G")) {
                			showInfo = "作废卡";
						}else if (zytCardState.equals("X")) {
							showInfo = "过期卡";
						}else if (zytCardState.equals("K")) {
							showInfo = "口头挂失";
						}else if (zytCardState.equals("N")) {
                			showInfo = "已售出未激活";
						}else if (zytCardState.equals("L")) {
                			showInfo = "正式挂失";
						}
						showRetryDialog("您的账户："+zytCardNo+" 状态为："+showInfo+"  暂不可用。");  
                    }
                }else if ("99".equals(stat)) {
                	showRetryDialog("加载失败，请稍后重试。");
                	
				}
              } catch (Exception e) {
            	  e.printStackTrace();
            	  showRetryDialog("加载失败，请稍后重试。");
              }
        }
		
	}
	
	@Override
	public void initData() {
		tvTitle.setText(getResources().getString(R.string.recharge_title));
		zytCardNo = cacheBean.getCacheMap().get("zytCardNo");
		tvWeiAccount.setText(zytCardNo);
		appBean.getActivities().add(this);
		//赠卡状态查询
		zytCardBal = new ArrayList<NameValuePair>();
		zytCardBal.add(new BasicNameValuePair("txnId", "1ZYT000002"));
		zytCardBal.add(new BasicNameValuePair("userId", cacheBean.getUserId()));
		zytCardBal.add(new BasicNameValuePair("zytCardNo", zytCardNo));
		// Card state query. Its reply is handled in callback, which does not check the URL because
		// this screen sends only this request.
		myNetwork.postRequest(zytCardBal, this,"/zytCardBal.do",2);
	}

	@Override
	public void initListener() {
		btnBack.setOnClickListener(this);
		btnRecharge.setOnClickListener(this);
		etNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				String num = etNum.getText().toString().trim();
				// A leading zero clears the whole field, so 0 or 05 can never be entered. The
				// setText call runs this listener again with empty text, which passes through
				// unchanged.
				if (num.startsWith("0")) {
					etNum.setText("");
				}
				// Moves the cursor to the end after each change, including after the field is
				// cleared.
				Selection.setSelection(etNum.getText(), etNum.getText().length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRecharge:
			ResponseChecker.guard(this, null);
			// The amount is taken as typed. Anything longer than six characters, such as 1000000,
			// is rejected, so the longest amount that passes has six digits.
			String money = etNum.getText().toString(); 
			if (TextUtils.isEmpty(money)) {
				Toast.makeText(this, "请输入充值金额！", Toast.LENGTH_LONG).show();
			} else if(money.length()>6){
				Toast.makeText(this, "请输入六位以下充值金额！", Toast.LENGTH_LONG).show();
			}else {
				Intent intent = new Intent(RechargeFirstActivity.this,RechargeAccountChooseActivity.class);
				intent.putExtra("money", money);
				startActivity(intent);
				
				ResponseChecker.guard(this,btnRecharge);
			}
			break;
		default:
			break;
		}
	}
}
