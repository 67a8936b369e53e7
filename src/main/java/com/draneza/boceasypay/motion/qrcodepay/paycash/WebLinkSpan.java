/*
 * Clickable text span that forwards each click to the listener it wraps, letting an ordinary
 * OnClickListener act on a link inside text.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.text.style.ClickableSpan;
import android.view.View;

class WebLinkSpan extends ClickableSpan implements View.OnClickListener {

    final ConPageActivity activity;

    private final View.OnClickListener listener;

    public WebLinkSpan(ConPageActivity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }
}
