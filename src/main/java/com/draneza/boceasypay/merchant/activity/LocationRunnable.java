/*
 * Each run starts a new CityInfoTask for MerchantLocation with the single Integer argument 0.
 */
package com.draneza.boceasypay.merchant.activity;

class LocationRunnable implements Runnable {
	final MerchantLocation location;

	LocationRunnable(final MerchantLocation location) {
		this.location = location;
	}

	@Override
	public void run() {
		new CityInfoTask(location).execute(new Integer[]{0});
	}
}
