package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Handler：支付后返回结果
 */
class GoodsPayHandler extends Handler {

	final GoodsPayActivity activity;

    GoodsPayHandler(GoodsPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {

        activity.payProgressDialog.dismiss();
        Intent intent = new Intent(activity,GoodPayResActivity.class);
        activity.startActivity(intent);

    }
}
