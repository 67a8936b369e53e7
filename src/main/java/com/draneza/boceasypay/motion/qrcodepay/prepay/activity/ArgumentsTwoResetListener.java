/*
 * Unchecks the privilege checkbox and only then calls createOrder, so the order is built while the
 * checkbox is already off.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.DialogInterface;

class ArgumentsTwoResetListener implements DialogInterface.OnClickListener {
    final QRArgumentsTwoActivity activity;

    ArgumentsTwoResetListener(QRArgumentsTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.privilegeCheck.setChecked(false);
        this.activity.createOrder();
    }
}
