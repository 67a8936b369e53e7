/*
 * Routes a finished bitmap to whichever list view has a tag equal to the image URL. If no view
 * carries that tag, or the bitmap is null, nothing changes.
 */
package com.draneza.boceasypay.saf.util;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

class ListImageCallback implements ImageCallback { final ImageLoader imageLoader;
	private final ListView listView;ListImageCallback(ImageLoader imageLoader, ListView listView){
		this.imageLoader = imageLoader;
		this.listView = listView;
	}
	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
		if (bitmap != null && imageViewByTag != null) {
			imageViewByTag.setImageBitmap(bitmap);
		}
	}
}
