/*
 * Bridges platform location callbacks into YYYActivity.onLocationReceived. A new fix is passed
 * through, and a disabled provider is reported as a null location, so that method must accept
 * null; status changes and enabling are ignored.
 */
package com.draneza.boceasypay.yyy.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

	/**
	 * 位置接收器
	 * 
	 * 
	 */
	class LocationUpdateListener implements LocationListener {

		LocationUpdateListener(YYYActivity activity) {
			this.activity = activity;
		}

		final YYYActivity activity;

		/**
		 * 接收到位置消息
		 */
		public void onLocationChanged(Location location) {
			activity.onLocationReceived(location);
		}

		/**
		 * 位置供应商状态改变
		 */
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		/**
		 * 位置供应商可用
		 */
		public void onProviderEnabled(String provider) {
		}

		/**
		 * 位置供应商不可用
		 */
		public void onProviderDisabled(String provider) {
			// Null stands for "no location can be obtained".
			activity.onLocationReceived(null);
		}

	}
