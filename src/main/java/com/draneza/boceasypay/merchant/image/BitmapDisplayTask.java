/*
 * Applies a loaded bitmap to its target view on the UI thread, and falls back to the loader's
 * placeholder resource when loading produced null.
 */
package com.draneza.boceasypay.merchant.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapDisplayTask implements Runnable {

	Bitmap bitmap;
	ImageView imageView;
	final ImageLoader loader;
	public BitmapDisplayTask(ImageLoader imgloader, Bitmap b, ImageView i) {
		loader = imgloader;
		bitmap = b;
		imageView = i;
	}
	public void run() {
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else
			imageView.setImageResource(loader.placeholderRes);
	}
}
