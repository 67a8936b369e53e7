/*
 * Pairs a URL with its target view; LoaderThread displays the result only if the view still maps
 * to this URL.
 */
package com.draneza.boceasypay.merchant.image;

import android.widget.ImageView;

class ImageRequest {
	
	public String url;
	public ImageView imageView;
	final ImageLoader loader;

	public ImageRequest(ImageLoader imgloader, String u, ImageView i) {
		loader = imgloader;
		url = u;
		imageView = i;
	}
	
}
