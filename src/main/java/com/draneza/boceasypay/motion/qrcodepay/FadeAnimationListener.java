/*
 * Receives the callbacks of a fade animation on an image of QrcodeMainActivity. Each callback is
 * empty, so the animation's own settings alone decide what is drawn.
 */
package com.draneza.boceasypay.motion.qrcodepay;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 渐隐渐显动画监听器。fillAfter keeps the final alpha, so neither end has anything to change.
 */
class FadeAnimationListener implements Animation.AnimationListener {

    final QrcodeMainActivity activity;
    private final ImageView imageView;

    FadeAnimationListener(QrcodeMainActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    }
}
