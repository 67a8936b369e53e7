/*
 * A marker overlay for merchants that shows one bubble view at a time above the tapped marker. The
 * bubble's view, layout and point are kept on the shared map helper, so the item tap and the map
 * tap cooperate through its contentView field.
 */
package com.draneza.boceasypay.map;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapView.LayoutParams;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 定义一个商户位置覆盖物类，继承自ItemizedOverlay类
 *
 */
class MerchantOverlay extends ItemizedOverlay {

	final MapHelper activity;

	public MerchantOverlay(MapHelper activity, Drawable drawable, MapView mapView) {
		super(drawable, mapView);
		this.activity=activity;
	}

	@Override
	public boolean onTap(int item) {
		getItem(item);
		// 更新泡泡位置
		if (activity.contentView != null) {
			mMapView.removeView(activity.contentView);
		}
		// The tapped index is looked up in the helper's items list, so that list must follow the
		// overlay's item order. The view is anchored by its bottom centre to the point and shifted
		// 32 up.
		GeoPoint point1 = activity.items.get(item).getPoint();
		activity.layoutParams = new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				point1, 0, -32, MapView.LayoutParams.BOTTOM_CENTER);
		mMapView.addView(activity.items.get(item).getView(), activity.layoutParams);
		activity.contentView = activity.items.get(item).getView();
		mMapView.refresh();
		this.activity.originPoint = point1;
		return true;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		// 点击地图其他位置时隐藏泡泡
		if (activity.contentView != null) {
			activity.pop.hidePop();
			mapView.removeView(activity.contentView);
		}
		// Returning false leaves map taps to other handlers.
		return false;
	}

}
