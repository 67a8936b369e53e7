/*
 * Background thread that writes one downloaded bitmap into the imgCache folder on external
 * storage. saveAsync starts it, and loadBitmap reads the same folder while storage is mounted.
 */
package com.draneza.boceasypay.saf.util;

import android.graphics.Bitmap;
import android.os.Environment;

class DiskSaveThread extends Thread {
	final ImageLoader imageLoader;
	private final Bitmap bitmap;
	private final String imageUrl;
	DiskSaveThread(ImageLoader imageLoader, Bitmap bitmap, String imageUrl){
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
