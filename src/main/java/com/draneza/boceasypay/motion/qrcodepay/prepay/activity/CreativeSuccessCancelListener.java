/*
 * Click handler with an empty body: it leaves QRCreativeSuccessActivity and its state untouched
 * and does not dismiss the dialog itself.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.DialogInterface;

class CreativeSuccessCancelListener implements DialogInterface.OnClickListener {
    final QRCreativeSuccessActivity activity;

    CreativeSuccessCancelListener(QRCreativeSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 取消操作
    }
}
