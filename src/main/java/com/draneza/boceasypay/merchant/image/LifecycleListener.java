package com.draneza.boceasypay.merchant.image;

/**
 * Two no-argument callbacks, onStop2 and onStart2, for an implementing listener.
 */
public interface LifecycleListener {
	
	public void onStop2();

	public void onStart2();
	
}
