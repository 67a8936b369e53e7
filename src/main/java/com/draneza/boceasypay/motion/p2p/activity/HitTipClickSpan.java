/*
 * Makes a span of text clickable: each tap on it, or any click it receives as a
 * View.OnClickListener, goes to the listener passed to the constructor.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.text.style.ClickableSpan;
import android.view.View;

class HitTipClickSpan extends ClickableSpan implements View.OnClickListener {
	final HitTipActivity activity;

	private final View.OnClickListener listener;

	HitTipClickSpan(HitTipActivity hitTipActivity, View.OnClickListener listener) {
		this.activity = hitTipActivity;
		this.listener = listener;
	}

	public void onClick(View v) {
		listener.onClick(v);
	}
}
