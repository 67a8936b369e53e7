/*
 * Passes each message it receives, together with the owning MerchantActivity's loading layout,
 * loading bar and loading height, to UiUtils.handleAnimationMessage; those three are read from the
 * activity when each message arrives.
 */
package com.draneza.boceasypay.merchant.activity;

import android.os.Handler;
import android.os.Message;

import com.draneza.boceasypay.merchant.image.UiUtils;

class MerchantHandler extends Handler {

	final MerchantActivity activity;

	MerchantHandler(MerchantActivity merchantActivity) {
		activity = merchantActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		UiUtils.handleAnimationMessage(msg, activity.loadingLayout, activity.loadingBar, activity.loadingHeight);
	}

}
