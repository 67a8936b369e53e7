/*
 * Puts a finished bitmap on the single ImageView it was built with, ignoring null bitmaps. Unlike
 * the list and grid callbacks, it does no tag lookup.
 */
package com.draneza.boceasypay.saf.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageViewCallback implements ImageCallback{
	final ImageLoader imageLoader;
	private final ImageView imageView;
	ImageViewCallback(ImageLoader imageLoader, ImageView imageView){
		this.imageLoader = imageLoader;
		this.imageView = imageView;
	}
	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
