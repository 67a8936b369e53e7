/*
 * Dismisses the dialog before finishing QRArgumentsTwoActivity, so this button ends the screen
 * instead of returning the user to it.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.DialogInterface;

class ArgumentsTwoExitListener implements DialogInterface.OnClickListener {
    final QRArgumentsTwoActivity activity;

    ArgumentsTwoExitListener(QRArgumentsTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
