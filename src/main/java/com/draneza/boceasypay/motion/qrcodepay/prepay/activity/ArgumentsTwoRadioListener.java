/*
 * Switches privilege entry between picking a ticket and typing a code. The label of the selected
 * option is drawn at size 20 and the other at 18, the two labels swap colors, and only the
 * selected option's input widget stays visible.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.draneza.boceasypay.R;

class ArgumentsTwoRadioListener implements RadioGroup.OnCheckedChangeListener {
    final QRArgumentsTwoActivity activity;

    ArgumentsTwoRadioListener(QRArgumentsTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radBtnTicket:
                // Clearing first means ticketNo stays null unless a ticket was picked earlier. If
                // selectedTicketNo is set, it is restored below and its topic is shown on the
                // button, so coming back from the code option recovers the earlier pick.
                this.activity.argBean.ticketNo = null;
                this.activity.ticketCodeRadio.setTextColor(-16777216);
                this.activity.ticketRadio.setTextColor(-65536);
                this.activity.ticketButton.setVisibility(View.VISIBLE);
                this.activity.codeEdit.setVisibility(View.GONE);
                this.activity.ticketCodeRadio.setTextSize(18.0f);
                this.activity.ticketRadio.setTextSize(20.0f);
                if (this.activity.selectedTicketNo != null) {
                    this.activity.argBean.ticketNo = this.activity.selectedTicketNo;
                    this.activity.ticketButton
                            .setText(this.activity.selectedTopic);
                }
                break;
            // The code branch leaves argBean.ticketNo unchanged.
            case R.id.radBtnCode:
                this.activity.ticketCodeRadio.setTextColor(-65536);
                this.activity.ticketRadio.setTextColor(-16777216);
                this.activity.codeEdit.setVisibility(View.VISIBLE);
                this.activity.ticketButton.setVisibility(View.GONE);
                this.activity.ticketCodeRadio.setTextSize(20.0f);
                this.activity.ticketRadio.setTextSize(18.0f);
                break;
            default:
                break;
        }
    }
}
