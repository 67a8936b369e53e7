/*
 * Receives a loaded bitmap; Serializable so it fits into a message Bundle.
 */
package com.draneza.boceasypay.saf.util;

import android.graphics.Bitmap;

import java.io.Serializable;

public interface ImageCallback extends Serializable{
	void onImageLoaded(Bitmap bitmap, String imageUrl);
}
