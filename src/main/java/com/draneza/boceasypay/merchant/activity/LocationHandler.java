package com.draneza.boceasypay.merchant.activity;

import android.os.Handler;
import android.os.Message;

class LocationHandler extends Handler {
	final MerchantLocation location;

	LocationHandler(final MerchantLocation location) {
		this.location = location;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only message 1 is handled. On success the dialog stays open when either categoryWhich or
		// which is "hot"; on failure it is always dismissed.
		if (msg.what == 1) {
			location.myLocationButton.setEnabled(true);

			if (location.gpsPrefs.getBoolean("isSuccess", false)) { // 定位成功标记
				if (!"hot".equals(location.categoryWhich) && !"hot".equals(location.which)) {
					location.progressDialog.dismiss();
				}
			} else { // 定位失败
				location.progressDialog.dismiss();

				location.showAlert("定位失败，请稍后再试。", "确定");
			}
		}
	}
}
