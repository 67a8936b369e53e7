/*
 * Pads a single-digit year with a leading zero when the year field is not focused, so "7" becomes
 * "07".
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.view.View;

class ArgumentsTwoYearFocusListener implements View.OnFocusChangeListener {
    final QRArgumentsTwoActivity activity;

    ArgumentsTwoYearFocusListener(QRArgumentsTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Tests validYearEdit rather than v, so it acts on the year field whichever view reported
        // the focus change.
        if (!this.activity.validYearEdit.hasFocus()) {
            String year = this.activity.validYearEdit.getText().toString();
            if (year.length() == 1) {
                this.activity.validYearEdit.setText("0" + year);
            }
        }
    }
}
