/*
 * Closes the dialog and does nothing more, so QRArgumentsTwoActivity stays open, unlike
 * ArgumentsTwoExitListener, which also finishes it.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.DialogInterface;

class ArgumentsTwoDismissListener implements DialogInterface.OnClickListener {
    final QRArgumentsTwoActivity activity;

    ArgumentsTwoDismissListener(QRArgumentsTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
