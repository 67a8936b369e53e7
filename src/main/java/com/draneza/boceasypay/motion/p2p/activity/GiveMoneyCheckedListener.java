/*
 * Switches the transfer form between two modes from a checkbox. It hides or shows the reason
 * section, sets the activity's isPosGive flag and swaps the box image.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.widget.CompoundButton;

import com.draneza.boceasypay.R;

class GiveMoneyCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final GiveMoneyActivity activity;

	GiveMoneyCheckedListener(GiveMoneyActivity giveMoneyActivity) {
		this.activity = giveMoneyActivity;
	}

	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Checked hides the reason layout (8 is GONE) and clears isPosGive. The return keeps the
		// unchecked branch from running.
		if (isChecked) {
			this.activity.moneyReasonLayout.setVisibility(8);
			this.activity.isPosGive = false;
			this.activity.typeCheckBox.setButtonDrawable(R.drawable.box2);
			return;
		}
		// Unchecked makes the reason layout visible again (0 is VISIBLE) and sets isPosGive.
		this.activity.moneyReasonLayout.setVisibility(0);
		this.activity.isPosGive = true;
		this.activity.typeCheckBox.setButtonDrawable(R.drawable.box1);
	}
}
