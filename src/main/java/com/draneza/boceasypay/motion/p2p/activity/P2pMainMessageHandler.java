/*
 * Routes the main screen's messages and button ids to actions. Message 12 comes from a finished
 * authorization and redraws the login view. Messages 20 and 21 open the transfer and request
 * pages. The login button shows a logout confirmation when the user is logged in, and otherwise
 * starts authorization with code 12.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.draneza.boceasypay.R;

class P2pMainMessageHandler extends Handler {
	final P2pMainActivity activity;

	P2pMainMessageHandler(P2pMainActivity p2pMainActivity) {
		this.activity = p2pMainActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 12:
			this.activity.refreshLoginView();
			return;
		case 20:
			this.activity.startPage(GiveMoneyActivity.class);
			return;
		case 21:
			this.activity.startPage(GetMoneyActivity.class);
			return;
		// Logged in: ask before logging out, with the logout and cancel listeners as the two
		// buttons. Logged out: authorize, and code 12 later brings the flow back to the first
		// case.
		case R.id.btnLogin:
			if (this.activity.cacheBean.isLogin()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
				builder.setTitle(null);
				builder.setMessage("确定要退出登录吗？");
				builder.setPositiveButton("退出",
						new P2pMainLogoutListener(this));
				builder.setNegativeButton("取消",
						new P2pMainCancelListener(this));
				builder.create().show();
				return;
			}
			this.activity.authorize(12);
			return;
		case R.id.lytLeftTop:
			// The code passed here is the one this handler turns into opening the same page: 21
			// for requests, 20 for transfers.
			this.activity.startPageAfterLogin(21, GetMoneyActivity.class);
			return;
		case R.id.lytRightTop:
			this.activity.startPageAfterLogin(20, GiveMoneyActivity.class);
			return;
		default:
			return;
		}
	}
}
