package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Checked selects payMode 1 and shows the password field. Unchecking also clears
 * argBean.password, so a password typed earlier is not carried into mode 0.
 */
class ArgumentsOneToggleListener implements CompoundButton.OnCheckedChangeListener {
	final QRArgumentsOneActivity activity;

	ArgumentsOneToggleListener(QRArgumentsOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			this.activity.payMode = 1;
			this.activity.passwordEdit.setVisibility(View.VISIBLE);
		} else {
			this.activity.payMode = 0;
			this.activity.argBean.password = null;
			this.activity.passwordEdit.setVisibility(View.GONE);
		}
	}
}
