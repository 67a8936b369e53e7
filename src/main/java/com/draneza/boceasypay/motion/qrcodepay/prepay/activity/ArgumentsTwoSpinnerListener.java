/*
 * Keeps the payment fields in step with the card chosen in a spinner. The position indexes three
 * parallel lists, cardNos, tradeTypes and encryptedCardNos, so all three must be in the same order
 * and longer than any selectable position.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.view.View;
import android.widget.AdapterView;

import com.draneza.boceasypay.saf.util.MessageUtils;

class ArgumentsTwoSpinnerListener implements AdapterView.OnItemSelectedListener {
    final QRArgumentsTwoActivity activity;

    ArgumentsTwoSpinnerListener(QRArgumentsTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // A position past the end of any of the three lists throws IndexOutOfBoundsException.
        this.activity.argBean.cardNo = this.activity.cardNos.get(position);
        this.activity.tradeType = this.activity.tradeTypes.get(position);
        this.activity.encryptedCardNo = this.activity.encryptedCardNos
                .get(position);
        // 如果不是贷记卡就去掉“有效期”和“同意”按钮，与initData对首张卡的处理相同
        if (this.activity.encryptedCardNos.get(position).length() == 19) {
            // The test uses the encrypted number's length. Exactly 19 hides the validity inputs
            // and the agree button and shows the hint; any other length shows them and makes the
            // hint invisible.
            this.activity.dataLayout.setVisibility(View.GONE);
            this.activity.agreeButton.setVisibility(View.GONE);
            this.activity.hintText.setVisibility(View.VISIBLE);
        } else {
            this.activity.dataLayout.setVisibility(View.VISIBLE);
            this.activity.agreeButton.setVisibility(View.VISIBLE);
            this.activity.hintText.setVisibility(View.INVISIBLE);
        }
        // Passes the newly chosen card number to MessageUtils.show, with this activity's name as
        // the tag.
        MessageUtils.show(this.activity.context, 1, "QRArgumentsTwoActivity",
                this.activity.argBean.cardNo);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
