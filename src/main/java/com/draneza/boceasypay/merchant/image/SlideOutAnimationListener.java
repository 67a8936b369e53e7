/*
 * Uses the same margin handling as the slide-in listener. The animated view must have
 * RelativeLayout params, and the extra view may be null.
 */
package com.draneza.boceasypay.merchant.image;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * 滑出动画结束后复位视图，并隐藏指定视图
 */
class SlideOutAnimationListener implements Animation.AnimationListener {
	private final View view;
	private final int offset;
	private final View hideView;
	
	public SlideOutAnimationListener(View view, int offset,View hideView) {
		this.view = view;
		this.offset = offset;
		this.hideView=hideView;
	}
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		// This cast fails unless the view's parent is a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
		view.setLayoutParams(lp); 
        TranslateAnimation clear = new TranslateAnimation(0, 0, 0, 0);
		view.setAnimation(clear);
		// When hideView is null, only the margin reset happens.
		if(hideView!=null)
			hideView.setVisibility(View.GONE);
		}
	public void onAnimationRepeat(Animation animation)
		{
		}
	public void onAnimationStart(Animation animation)
		{
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
		// The bottom margin is -offset only while the animation runs; onAnimationEnd sets it back
		// to 0.
		lp.setMargins(0, 0, 0, -offset);
		view.setLayoutParams(lp); 
		}
}
