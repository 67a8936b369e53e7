/*
 * Swaps an ImageView's background between a pressed and an unpressed gray button image as a touch
 * goes down and then up, loading both images through the LoginView it was built with.
 */
package com.app.account.password;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Click, after clicking back to the original state
 */
class CaptchaTouchListener implements View.OnTouchListener {
    CaptchaTouchListener(LoginView loginView) {
        this.loginView = loginView;
    }

    final LoginView loginView;

    @Override
    public boolean onTouch(View view, android.view.MotionEvent motionEvent) {
        ImageView image = (ImageView) view;
        try {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                image.setBackgroundDrawable(loginView.loadAssetDrawable("loginview/btn_gray_small_click.png"));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                image.setBackgroundDrawable(loginView.loadAssetDrawable("loginview/btn_gray_small_unclick.png"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returning false leaves the touch unconsumed, so the view's own click and touch handling
        // still runs after the swap.
        return false;
    }
}
