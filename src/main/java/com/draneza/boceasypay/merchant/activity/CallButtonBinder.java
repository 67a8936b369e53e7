/*
 * Wires the call and cancel buttons into MerchantDetail. onContentCreated finds both buttons in
 * the given view, stores them on detail and labels the call button with the phone number.
 * onPrepare then makes detail the click listener for the buttons stored there.
 */
package com.draneza.boceasypay.merchant.activity;

import android.view.View;
import android.widget.Button;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.merchant.image.ContentInitializer;

class CallButtonBinder implements ContentInitializer {
    final MerchantDetail detail;
    private final String phoneNumber;

    CallButtonBinder(MerchantDetail detail, String phoneNumber) {
        this.detail = detail;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onPrepare() {
        this.detail.callButton.setOnClickListener(this.detail);
        this.detail.cancelCallButton.setOnClickListener(this.detail);
    }

    @Override
    public void onContentCreated(View view) {
        this.detail.callButton = (Button) view.findViewById(R.id.btnCall);
        this.detail.callButton.setText("拨打：" + this.phoneNumber);
        this.detail.cancelCallButton = (Button) view.findViewById(R.id.btnCancelCall);
    }
}
