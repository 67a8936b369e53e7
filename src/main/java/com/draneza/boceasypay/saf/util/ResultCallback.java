/*
 * Callback interface with separate no-argument hooks for success and failure.
 */
package com.draneza.boceasypay.saf.util;

public interface ResultCallback {
	public void onSuccess();
	public void onFailure();
}
