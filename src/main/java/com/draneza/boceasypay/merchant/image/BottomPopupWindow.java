/*
 * Builds a full-width, content-height popup from a layout resource. The caller's
 * ContentInitializer gets the inflated view and prepares it before the size is set. Each show
 * method sets the background, focus and outside-touch flags just before displaying.
 */
package com.draneza.boceasypay.merchant.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BottomPopupWindow extends PopupWindow {
	
	/**
	 * No code in this class changes these two fields, so drop-down display is always focusable and
	 * outside-touchable.
	 */
	private boolean focusable = true ;
	private boolean outsideTouchable = true ;
	
	public BottomPopupWindow(Context context, int resourceId, ContentInitializer inititalizer){
		super(context);
		//设置布局文件
		View v = View.inflate(context, resourceId, null);
		setContentView(v);
		inititalizer.onContentCreated(v) ;
		inititalizer.onPrepare() ;
		//为popupwindow设置宽高
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);	
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		//设置popupwindow背景
		setBackgroundDrawable(new BitmapDrawable());
		//设置popupwindow焦点与外部触摸
		setFocusable(focusable);
		setOutsideTouchable(outsideTouchable) ;
		super.showAsDropDown(anchor, xoff, yoff);
	}

	/**
	 * Unlike showAsDropDown, this path ignores the fields and turns focus and outside touches off.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		//设置popupwindow背景
		setBackgroundDrawable(new BitmapDrawable());
		//设置popupwindow焦点与外部触摸
		setFocusable(false);
		setOutsideTouchable(false) ;
		super.showAtLocation(parent, gravity, x, y);
	}
}
