package com.draneza.boceasypay.merchant.image;

/**
 * The outcome of locating the user's city: onLocated when the city is known, onLocateFailed
 * otherwise.
 */
public interface LocateResultListener {
	
	public void onLocated();

	public void onLocateFailed();
	
}
