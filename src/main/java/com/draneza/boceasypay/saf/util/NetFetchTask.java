/*
 * Pool task for one download: it fetches the bitmap, stores it in memoryCache, then sends it to
 * the loader's handler with the URL and callback in the message data. The callback therefore runs
 * on the handler's thread.
 */
package com.draneza.boceasypay.saf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import java.lang.ref.SoftReference;

class NetFetchTask implements Runnable {final ImageLoader imageLoader;
	private final Context context;
	private final ImageCallback callback;
	private final String imageUrl;NetFetchTask(ImageLoader imageLoader, String imageUrl, Context activity, ImageCallback imageCallback){
		this.imageLoader = imageLoader;
		this.imageUrl = imageUrl;
		this.context = activity;
		this.callback = imageCallback;
	}
	@Override
	public void run() {
		Log.i("loader", "get bitmap from net");
		final Bitmap bitmap = imageLoader.downloadBitmap(imageUrl, context);
		try {
			// Stores whatever came back, including the default icon after a failed download. A
			// null bitmap leaves an entry that loadBitmap skips.
			imageLoader.memoryCache.put(imageUrl,new SoftReference<Bitmap>(bitmap));
		} catch (OutOfMemoryError e) {
			Log.i("loader", e.getMessage());
		}
		Message message = imageLoader.handler.obtainMessage(0, bitmap);
		message.getData().putString("imageUrl", imageUrl);
		message.getData().putSerializable("callback", callback);
		imageLoader.handler.sendMessage(message);
	}
}
