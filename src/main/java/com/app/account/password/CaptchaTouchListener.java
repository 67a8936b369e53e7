package com.app.account.password;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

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
        // Assumes the listener is attached only to an ImageView, as LoginView does for
        // captchaImage.
        ImageView image = (ImageView) view;
        InputStream in = null;
        try {
            // Down shows the pressed image and up restores the normal one. Other actions leave the
            // background unchanged.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                in = loginView.context.getAssets().open("loginview/btn_gray_small_click.png");
                image.setBackgroundDrawable(new BitmapDrawable(in));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                in = loginView.context.getAssets().open("loginview/btn_gray_small_unclick.png");
                image.setBackgroundDrawable(new BitmapDrawable(in));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
