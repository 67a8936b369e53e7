/*
 * Hosts the merchant list and the map as two full-size children of one frame and shows one of them
 * at a time. setupFlipViews must run before any click, because it stores both views, hooks the
 * title bar button and hides the map. Each click swaps visibility, plays a horizontal unfold on
 * the child now shown, and relabels the button. Only a switch to the map sends a broadcast,
 * carrying MerchantActivity.currentType and the stored which.
 */
package com.draneza.boceasypay.merchant.map;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.merchant.activity.MerchantActivity;

/**
 * 商户列表与地图的翻转容器：标题栏右侧按钮在列表和地图之间切换。
 * Turning to the map broadcasts the list's current type and entry point, so the map loads the
 * same merchants.
 */
public class MapListFlipLayout extends FrameLayout implements View.OnClickListener {

	private View listView, mapView;
	private Button flipButton;
	private int duration;
	private String which;

	public MapListFlipLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The list shows first. The flip button is the title bar's setting button in decorView.
	 */
	public void setupFlipViews(View listView, View mapView, int duration, View decorView, String which) {
		this.listView = listView;
		this.mapView = mapView;
		this.duration = duration;
		this.which = which;
		flipButton = (Button) decorView.findViewById(R.id.btnSetting);
		flipButton.setText("地图");
		flipButton.setOnClickListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mapView.setVisibility(View.GONE);
	}

	private boolean isShowingMap() {
		return mapView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onClick(View v) {
		// The map's visibility is the only record of which side is showing, so code that shows or
		// hides either child directly also changes what the next click does.
		boolean toMap = !isShowingMap();
		View from = toMap ? listView : mapView;
		View to = toMap ? mapView : listView;
		from.setVisibility(View.GONE);
		to.setVisibility(View.VISIBLE);
		// 新页面从中线展开，如同翻到背面
		ScaleAnimation unfold = new ScaleAnimation(0f, 1f, 1f, 1f, getWidth() / 2f, 0f);
		unfold.setDuration(duration);
		to.startAnimation(unfold);
		flipButton.setText(toMap ? "列表" : "地图");
		if (toMap) {
			Intent intent = new Intent("com.forms.motionlife.merchants2.activity.MerchantLocation");
			intent.putExtra("hotType", MerchantActivity.currentType);
			intent.putExtra("which", which);
			// Limiting the broadcast to this app's own package keeps receivers in other apps from
			// getting it.
			intent.setPackage(getContext().getPackageName());
			getContext().sendBroadcast(intent);
		}
	}
}
