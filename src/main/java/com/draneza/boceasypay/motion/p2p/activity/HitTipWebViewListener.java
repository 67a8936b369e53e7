/*
 * Click handler that opens the web page screen from the tip screen. It starts that screen with a
 * fixed intent flag value.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.content.Intent;
import android.view.View;

import com.draneza.boceasypay.motion.account.WebViewActivity;

class HitTipWebViewListener implements View.OnClickListener {
	final HitTipActivity activity;

	HitTipWebViewListener(HitTipActivity hitTipActivity) {
		this.activity = hitTipActivity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.activity, WebViewActivity.class);
		intent.setFlags(444);
		this.activity.startActivity(intent);
	}
}
