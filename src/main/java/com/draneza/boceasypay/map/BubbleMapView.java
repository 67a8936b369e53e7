/*
 * A map view that hides a popup bubble when the map itself leaves a finger lift unhandled. The
 * popup lives in a static field, so every instance shares whichever overlay setPop stored last.
 */
package com.draneza.boceasypay.map;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;

public class BubbleMapView extends MapView {

    public BubbleMapView(Context context, AttributeSet attrs, int defStyle) {
    	super(context,attrs,defStyle);
	}
    
	public BubbleMapView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public BubbleMapView(Context context) {
		super(context);
	}
	
	public static PopupOverlay popup = null;// 泡泡对象(点击图片弹出显示用)

	/**
	 * 处理MapView的触屏事件，地图未处理的抬起事件会隐藏泡泡
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base map handles the event first, and only when it declines does a lift hide the
		// bubble. True is returned either way, so the view keeps getting the rest of the gesture.
		if (!super.onTouchEvent(event)) {
			Log.i("info", "====泡泡=====");
			if (popup != null && event.getAction() == MotionEvent.ACTION_UP) {
				popup.hidePop();
			}
		}
		return true;
	}

	public void setPop(PopupOverlay popup2) {
		popup = popup2;
	}

}
