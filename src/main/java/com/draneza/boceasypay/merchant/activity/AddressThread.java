/*
 * Looks up a province-level area name for the coordinates held as strings in ApiEndpoints on a
 * worker thread. It writes that name to ApiEndpoints.DEFAULT_CITY_NAME and asks the owning
 * MerchantLocation to refresh through postUpdate.
 */
package com.draneza.boceasypay.merchant.activity;

import android.location.Address;
import android.location.Geocoder;

import com.draneza.boceasypay.core.config.ApiEndpoints;

import java.util.List;
import java.util.Locale;

class AddressThread extends Thread {
	final MerchantLocation location;

	AddressThread(final MerchantLocation location) {
		this.location = location;
	}

	@Override
	public void run() {
		List<Address> list = null;
		try {
			// Empty coordinate strings mean there is no position yet, so the thread ends and the
			// city name is left untouched.
			if (ApiEndpoints.latitude.length() == 0 || ApiEndpoints.longitude.length() == 0) {
				return;
			}
			double latitude = Double.parseDouble(ApiEndpoints.latitude);
			double longitude = Double.parseDouble(ApiEndpoints.longitude);
			// MerchantLocation serves as the Context for the Geocoder, and at most one result is
			// asked for.
			list = new Geocoder(location, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
			if (!list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					Address address = list.get(i);
					String sKey = address.getAdminArea().toString();
					ApiEndpoints.DEFAULT_CITY_NAME = sKey;
					location.postUpdate();
				}
			}
		} catch (Exception e) {
			// Any exception here, such as a NumberFormatException from parsing or a geocoder
			// failure, is only logged.
			e.printStackTrace();
		}
	}
}
