/*
 * Holds the three text views of one privilege row, so PrivilegeAdapter looks them up only once per
 * inflated view.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.widget.TextView;

class PrivilegeViewHolder {
    TextView endView;
    TextView startView;
    TextView titleView;
    final QRMyPrivilegeActivity activity;

    PrivilegeViewHolder(QRMyPrivilegeActivity activity) {
        this.activity = activity;
    }
}
