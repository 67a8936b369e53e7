/*
 * Closes the logout confirmation dialog from its cancel button, leaving login state and the stored
 * credentials untouched.
 */
package com.draneza.boceasypay.motion.qrcodepay;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final QrcodeMainHandler handler;

    CancelClickListener(QrcodeMainHandler handler) {
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
