package com.draneza.boceasypay.merchant.image;

import android.app.Activity;
import android.graphics.Bitmap;

class LoaderThread extends Thread {
	final ImageLoader loader;
	LoaderThread(ImageLoader imgLoader){
		loader = imgLoader;
	}
    /**
     * Waits on the queue when it is empty, loads the newest request, and posts the result only if
     * the view still wants that url.
     */
    public void run() {
    	try {
    		while(true){
    			//thread waits until there are images in the 
    			//queue to be retrieved
    			synchronized(loader.requestStack.queue) {
    				if(loader.requestStack.queue.size() == 0){
    					loader.requestStack.queue.wait();
    				}
    			}
    			
    			//when we have images to be loaded
    			if(loader.requestStack.queue.size() != 0) {
    				ImageRequest photoToLoad;
    				//to prevent race condition
    				synchronized(loader.requestStack.queue) {
    					photoToLoad = loader.requestStack.queue.pop();	
    				}
    				// Even a null result is cached. getBitmap then returns null for it, so the
    				// next display queues it again.
    				Bitmap bmp = loader.loadBitmap(photoToLoad.url);
    				loader.memoryCache.put(photoToLoad.url, bmp);
    				String tag = loader.imageViews.get(photoToLoad.imageView);
    				
    				if(tag != null && tag.equals(photoToLoad.url)){
    					BitmapDisplayTask bd = new BitmapDisplayTask(loader, bmp, photoToLoad.imageView);
    					// The view's context must be an Activity; any other context fails this
    					// cast.
    					Activity a = (Activity)photoToLoad.imageView.getContext();
    					a.runOnUiThread(bd);
    				}
    			}
    			// An interrupt during wait() ends the loop through the catch. An interrupt during
    			// a load is seen here.
    			if(Thread.interrupted()){
    				break;
    			}
    			
    		}
    	} catch (InterruptedException e) {
    		// allow thread to exit
    	} 
    }
}
