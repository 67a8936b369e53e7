/*
 * Handler that ignores the message's what and contents and calls startPayment on
 * QRArgumentsOneActivity for every message, on the looper it is bound to.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.os.Handler;
import android.os.Message;

class ArgumentsOneHandler extends Handler {
    final QRArgumentsOneActivity activity;

    ArgumentsOneHandler(QRArgumentsOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.startPayment();
    }
}
