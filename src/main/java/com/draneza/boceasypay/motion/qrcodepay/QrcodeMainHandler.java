/*
 * Carries out the main screen's actions on the main thread. A message's what is either a view id
 * posted by QrcodeMainActivity.onClick or a request code 10, 11 or 12 posted by AuthorizeListener
 * after a successful login; any other value does nothing.
 */
package com.draneza.boceasypay.motion.qrcodepay;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.motion.qrcodepay.getcash.GetCashActivity;
import com.draneza.boceasypay.motion.qrcodepay.paycash.CaptureActivity;
import com.draneza.boceasypay.motion.qrcodepay.prepay.activity.TDCIndexActivity;

class QrcodeMainHandler extends Handler {

    final QrcodeMainActivity activity;

    QrcodeMainHandler(QrcodeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = new Intent();
        switch (msg.what) {
            case R.id.lytLeftTop:
                // startGetCash and startCapture check login themselves and may start authorization
                // instead of opening the screen.
                this.activity.startGetCash(intent, 1);
                break;
            case R.id.lytRightTop:
                this.activity.startCapture(intent);
                break;
            case R.id.lytBottom:
                // The prepaid screen opens with no login check.
                intent.setClass(this.activity, TDCIndexActivity.class);
                this.activity.startActivity(intent);
                break;
            case R.id.rytAAgathering:
                this.activity.startGetCash(intent, 2);
                break;
            case R.id.btnLogin:
                // When logged in, the button asks for confirmation before logging out; otherwise
                // it starts login with code 12, whose completion only redraws the labels.
                if (this.activity.cacheBean.isLogin()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(null);
                    builder.setMessage("确定要退出登录吗？");
                    builder.setPositiveButton("退出", new LogoutClickListener(this));
                    builder.setNegativeButton("取消", new CancelClickListener(this));
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    this.activity.authorize(12);
                }
                break;
            case 10:
                // Codes 10 and 11 skip the login check because AuthorizeListener has just marked
                // cacheBean as logged in.
                intent.setClass(this.activity, CaptureActivity.class);
                this.activity.startActivity(intent);
                break;
            case 11:
                intent.setClass(this.activity, GetCashActivity.class);
                // The message carries no tag, so the last tapped collect tile decides:
                // rytAAgathering gives 2, anything else gives 1.
                if (this.activity.lastClickedId == R.id.rytAAgathering)
                    intent.putExtra("gatherTag", 2);
                else
                    intent.putExtra("gatherTag", 1);
                this.activity.startActivity(intent);
                break;
            case 12:
                this.activity.refreshLoginState();
                break;
        }
    }
}
