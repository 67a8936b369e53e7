/*
 * Routes a finished bitmap to whichever grid view has a tag equal to the image URL. If no view
 * carries that tag, or the bitmap is null, nothing changes.
 */
package com.draneza.boceasypay.saf.util;

import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ImageView;

class GridImageCallback implements ImageCallback { 
	final ImageLoader imageLoader;
	private final GridView gridView;GridImageCallback(ImageLoader imageLoader, GridView gridView){
		this.imageLoader = imageLoader;
		this.gridView = gridView;
	}
	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		ImageView imageViewByTag = (ImageView) gridView.findViewWithTag(imageUrl);
		if (bitmap != null && imageViewByTag != null) {
			imageViewByTag.setImageBitmap(bitmap);
		}
	}
}
