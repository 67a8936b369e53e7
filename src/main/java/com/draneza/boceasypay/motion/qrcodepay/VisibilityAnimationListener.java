/*
 * Toggles a layout's visibility around a scale animation: a show makes it VISIBLE as the animation
 * starts so the growth can be seen, and a hide makes it INVISIBLE only after the animation ends.
 */
package com.draneza.boceasypay.motion.qrcodepay;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class VisibilityAnimationListener implements Animation.AnimationListener {

    final QrcodeMainActivity activity;
    private final boolean visible;
    private final RelativeLayout layout;

    VisibilityAnimationListener(QrcodeMainActivity activity, boolean visible, RelativeLayout layout) {
        this.activity = activity;
        this.visible = visible;
        this.layout = layout;
    }

    public void onAnimationStart(Animation animation) {
        if (this.visible) {
            this.layout.setVisibility(0);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (!this.visible) {
            // INVISIBLE (4), unlike GONE, keeps the layout's space in its parent.
            this.layout.setVisibility(4);
        }
    }
}
