package com.draneza.boceasypay.saf.util;

import android.graphics.Bitmap;

import com.draneza.boceasypay.core.config.ApiEndpoints;

/**
 * Started by saveAsync when external storage is not mounted; writes under ApiEndpoints.IMAGE_CACHE_DIR,
 * where loadBitmap then looks.
 */
class FallbackSaveThread extends Thread {
	final ImageLoader imageLoader;
	private final Bitmap bitmap;
	private final String imageUrl;
	FallbackSaveThread(ImageLoader imageLoader, Bitmap bitmap, String imageUrl){
		this.imageLoader = imageLoader;
		this.bitmap = bitmap;
		this.imageUrl = imageUrl;
	}
	@Override
	public void run() {
		String baseDir = ApiEndpoints.IMAGE_CACHE_DIR;
		imageLoader.saveToDisk(baseDir, bitmap, imageUrl);
	}
}
