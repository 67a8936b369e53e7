package com.draneza.boceasypay.motion.p2p.activity;

import android.widget.CompoundButton;

import com.draneza.boceasypay.R;

class GetMoneyCheckListener implements CompoundButton.OnCheckedChangeListener {
	final GetMoneyActivity activity;

	GetMoneyCheckListener(GetMoneyActivity getMoneyActivity) {
		this.activity = getMoneyActivity;
	}

	/**
	 * When checked, this hides the amount and reason row and clears isPosGet. When unchecked, it
	 * shows the row and sets isPosGet. The drawable follows the state.
	 */
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			this.activity.moneyReasonLayout.setVisibility(8);
			this.activity.isPosGet = false;
			this.activity.typeCheckBox.setButtonDrawable(R.drawable.box2);
			return;
		}
		this.activity.moneyReasonLayout.setVisibility(0);
		this.activity.isPosGet = true;
		this.activity.typeCheckBox.setButtonDrawable(R.drawable.box1);
	}
}
