package com.draneza.boceasypay.saf.util;

import android.graphics.Bitmap;
import android.os.Environment;

/**
 * Started by saveAsync when external storage is not mounted; the target directory is resolved at
 * run time.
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
		String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/boceasypay/imgCache/";
		imageLoader.saveToDisk(baseDir, bitmap, imageUrl);
	}
}
