/*
 * Last recharge screen. It shows success or failure from the resultCde extra along with the amount
 * extra. For codes 01 to 03 it adds a note: not deducted, deducted, or insufficient balance. The
 * back key is swallowed and the back button hidden, so OK is the only exit. OK finishes every
 * activity registered in appBean's list, including this one.
 */
package com.draneza.boceasypay.motion.account.boctong;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;

public class RechargeResultActivity extends BaseActivity implements OnClickListener{
	private Button btnBack,btnOk;
	private TextView tvTitle,tvStat,tvRechargeNum;
	private ImageView imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.recharge_result, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}
	@Override
	public void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnOk = (Button) findViewById(R.id.btnOk);
		tvStat = (TextView) findViewById(R.id.tvStat);
		tvRechargeNum = (TextView) findViewById(R.id.tvRechargeNum);
		imageView = (ImageView) findViewById(R.id.imgView);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key on every press, repeated or not, so the flow cannot be left
		// half-finished by going back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void initData() {
		appBean.getActivities().add(this);
		tvTitle.setText(getResources().getString(R.string.recharge_result));
		btnBack.setVisibility(View.GONE);
		String resultCde = getIntent().getStringExtra("resultCde");
		String money = getIntent().getStringExtra("money");
		if ("00".equals(resultCde)) {
			imageView.setImageResource(R.drawable.bg_right);
			tvStat.setText("充值成功！");
			tvRechargeNum.setText(money+" 元");
		}else if("01".equals(resultCde)){
			imageView.setImageResource(R.drawable.bg_blue);
			tvStat.setText("充值失败！");
			tvRechargeNum.setText(money+" 元"+"（未扣款）");
		}else if("02".equals(resultCde)){
			imageView.setImageResource(R.drawable.bg_blue);
			tvStat.setText("充值失败！");
			tvRechargeNum.setText(money+" 元"+"（已扣款）");
		}else if ("03".equals(resultCde)) {
			imageView.setImageResource(R.drawable.bg_blue);
			tvStat.setText("充值失败！");
			tvRechargeNum.setText(money+" 元"+"（余额不足）");
		}else{
			imageView.setImageResource(R.drawable.bg_blue);
			tvStat.setText("充值失败！");
			tvRechargeNum.setText(money+" 元");
		}
	}
	@Override
	public void initListener() {
		btnBack.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			// Finishes every screen of the recharge flow that added itself in initData, which ends
			// the flow in one tap.
			for (int i = 0; i < appBean.getActivities().size(); i++) {
				appBean.getActivities().get(i).finish();
			}
			break;
		default:
			break;
		}
	}
}
