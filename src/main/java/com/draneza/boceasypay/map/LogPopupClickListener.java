/*
 * Click handler for the merchant-marker bubble made in showMerchantMarkers; a click only logs and
 * ignores the index.
 */
package com.draneza.boceasypay.map;

import android.util.Log;

import com.baidu.mapapi.map.PopupClickListener;

class LogPopupClickListener implements PopupClickListener {
	final MapHelper owner;
	
	LogPopupClickListener(MapHelper owner){
		this.owner = owner;
	}
	@Override
	public void onClickedPopup(int index) {
		Log.i("info", "onClickedPopup");
	}

}
