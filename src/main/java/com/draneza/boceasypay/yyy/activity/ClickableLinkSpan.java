/*
 * Lets a piece of text act as a link: each click on the span is passed to the listener given at
 * construction.
 */
package com.draneza.boceasypay.yyy.activity;

import android.text.style.ClickableSpan;
import android.view.View;

	class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {
		public ClickableLinkSpan(YYYTradeActivity activity,View.OnClickListener listener) {
			this.activity = activity;
			this.listener = listener;
		}

		final YYYTradeActivity activity;
		
		private final View.OnClickListener listener;


		public void onClick(View v) {
			// The same listener serves span clicks and direct view clicks.
			listener.onClick(v);
		}
	}
