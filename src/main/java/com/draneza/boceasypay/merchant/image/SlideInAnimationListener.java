/*
 * Animation listener that moves a view's bottom margin to -offset while a slide plays and restores
 * zero margins when it ends.
 */
package com.draneza.boceasypay.merchant.image;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

class SlideInAnimationListener implements Animation.AnimationListener {
	
	private final View view;
	private final int offset;
	public SlideInAnimationListener(View view, int offset) {
		this.view = view;
		this.offset = offset;
	}
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation(); 		
		// The cast requires the view to sit in a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
		view.setLayoutParams(lp); 
        // After clearAnimation drops the filled-after transform, a zero-distance translation is
        // attached in its place.
        TranslateAnimation clear = new TranslateAnimation(0, 0, 0, 0);
		view.setAnimation(clear);
		
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
		// With an offset of 120, the bottom margin becomes -120 while the animation runs.
		lp.setMargins(0, 0, 0, -offset);
		view.setLayoutParams(lp); 
		
	}
}
