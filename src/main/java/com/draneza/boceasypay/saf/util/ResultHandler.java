/*
 * Bound to the creating thread's Looper. It takes the bitmap from obj and the URL and callback by
 * the keys NetFetchTask used, then invokes the callback.
 */
package com.draneza.boceasypay.saf.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {ResultHandler(ImageLoader imageLoader){this.imageLoader=imageLoader;
	}
	final ImageLoader imageLoader;
	@Override
	public void handleMessage(Message msg) {
		String imageUrl = msg.getData().getString("imageUrl");
		ImageCallback imageCallback = (ImageCallback) msg.getData().getSerializable("callback");
		imageCallback.onImageLoaded((Bitmap) msg.obj, imageUrl);
	}
}
