/*
 * Click handler with an empty body: it does not dismiss the dialog itself and does not change
 * QRArgumentsTwoActivity's state.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.DialogInterface;

class ArgumentsTwoCancelListener implements DialogInterface.OnClickListener {
    final QRArgumentsTwoActivity activity;

    ArgumentsTwoCancelListener(QRArgumentsTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel
    }
}
