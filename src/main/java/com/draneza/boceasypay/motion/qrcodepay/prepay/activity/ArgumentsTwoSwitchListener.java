/*
 * Turns the privilege section on or off. Turning it on shows the limit group and the privilege
 * layout, selects the ticket option and sets privilegeSelected to 1. Turning it off hides both,
 * sets privilegeSelected to 0, blanks activityTopic and hides the soft keyboard.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

class ArgumentsTwoSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final QRArgumentsTwoActivity activity;

    ArgumentsTwoSwitchListener(QRArgumentsTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.limitGroup.setVisibility(View.VISIBLE);
            this.activity.privilegeLayout.setVisibility(View.VISIBLE);
            this.activity.ticketRadio.setChecked(true);
            this.activity.privilegeSelected = 1;
        } else {
            this.activity.limitGroup.setVisibility(View.GONE);
            this.activity.privilegeLayout.setVisibility(View.GONE);
            this.activity.privilegeSelected = 0;
            this.activity.activityTopic = "";
            // The window token of codeEdit identifies the whole window, so the keyboard is hidden
            // even when another field there has focus.
            InputMethodManager imm = (InputMethodManager) this.activity.context
                    .getSystemService(QRArgumentsTwoActivity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    this.activity.codeEdit.getWindowToken(), 0);
        }
    }
}
