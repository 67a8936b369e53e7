/*
 * Takes the payment result message, closes the progress dialog, and passes status arg1 and text
 * obj to ConfirmPayActivity.showPayResult with GoodPayResActivity as the result screen.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.os.Handler;
import android.os.Message;

/**
 * Handler：支付后返回结果（arg1 为请求状态，obj 为返回内容）
 */
class GoodsPayHandler extends Handler {

	final GoodsPayActivity activity;

    GoodsPayHandler(GoodsPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {

        activity.payProgressDialog.dismiss();
        // obj is cast to String, so the sender must put a String or null there.
        ConfirmPayActivity.showPayResult(activity, message.arg1, (String) message.obj,
                GoodPayResActivity.class);

    }
}
