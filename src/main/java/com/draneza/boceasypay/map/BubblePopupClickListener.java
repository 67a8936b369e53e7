/*
 * Click handler for the route-screen bubble built in MapHelper.setupPopup; a click only writes two
 * log lines, whatever the index.
 */
package com.draneza.boceasypay.map;

import android.util.Log;

import com.baidu.mapapi.map.PopupClickListener;

class BubblePopupClickListener implements PopupClickListener {
	final MapHelper owner;
	
	BubblePopupClickListener(MapHelper owner){
		this.owner = owner;
	}
	@Override
	public void onClickedPopup(int index) {
		Log.v("info", "clickapoapo");
		Log.i("info", "=====泡泡=======");
	}

}
