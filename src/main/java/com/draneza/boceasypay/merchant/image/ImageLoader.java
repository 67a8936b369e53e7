/*
 * Loads images into ImageViews in the background, using a memory cache, a disk cache and a network
 * fetch. displayImage records each view's latest URL and shows a memory hit at once; otherwise it
 * shows the placeholder and pushes a request onto the shared RequestStack. The single LoaderThread
 * pops the newest request, calls loadBitmap and stores the result in memoryCache. It then posts a
 * BitmapDisplayTask to the view's Activity, but only if the view still maps to that URL.
 * requestStack.queue is the lock and wait/notify monitor shared with that thread.
 */
package com.draneza.boceasypay.merchant.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.draneza.boceasypay.saf.http.ConnectionFactory;
import com.draneza.boceasypay.saf.http.HttpRequester;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {
	
	MemoryCache memoryCache=new MemoryCache();
	/**
	 * 1 downloads with HttpURLConnection, 2 with the HttpRequester from ConnectionFactory, and any
	 * other value reads the disk cache only.
	 */
	private int fetchMode = 0;
	FileCache diskCache;
    /**
     * Holds the latest URL requested per view. Weak keys let discarded views be collected, and the
     * synchronized wrapper lets LoaderThread read it while the UI thread writes.
     */
    Map<ImageView, String> imageViews= Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private HttpRequester downloader = null;
    RequestStack requestStack = new RequestStack(this);
    LoaderThread loaderThread = new LoaderThread(this);
    int placeholderRes=0;
    
    public ImageLoader(Context context, int fetchMode, int placeholderRes){
        //Make background thread low priority
    	loaderThread.setPriority(Thread.NORM_PRIORITY-1);
        
        //Find the dir to save cached images
        diskCache=new FileCache(context);
        this.fetchMode = fetchMode;
     	this.placeholderRes=placeholderRes;
     	downloader = new ConnectionFactory().create(2);
    }
    
    /**
     * Decodes in two passes: the first reads only the bounds, the second decodes with a
     * power-of-two sample size. Returns null when the file does not exist.
     */
    private Bitmap decodeFile(File f){
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            try {
                BitmapFactory.decodeStream(fis,null,o);
            } finally {
                closeQuietly(fis);
            }
            
            //Find the correct scale value. It should be the power of 2
            final int REQUIRED_SIZE=70;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            // Halves while both halved sides stay at least 70. A 600x400 image passes at 300x200
            // and 150x100, then 50 fails, giving scale 4 and a bitmap of about 150x100.
            while(true){
                if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }
            
            //decode with inSampleSize
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize=scale;
            fis = new FileInputStream(f);
            try {
                return BitmapFactory.decodeStream(fis, null, options);
            } finally {
                closeQuietly(fis);
            }
        } catch (FileNotFoundException e) {}
        return null;
    }

    private static void closeQuietly(Closeable c){
        if(c == null) return;
        try {
            c.close();
        } catch (IOException e) {}
    }
    /**
     * Decodes the image from the disk cache, downloading it into the cache first if needed
     */
    Bitmap loadBitmap(String url){
        Bitmap bitmap=null;
        File f=diskCache.getHashedFile(url);
        //from SD cache
        bitmap = decodeFile(f);
        // A missing or undecodable cache file counts as a miss. The download then overwrites that
        // file and is decoded with the same downsampling, and any failure yields null.
        if(bitmap==null){
        	if(1 == fetchMode){
        		//from web
                HttpURLConnection conn = null;
                InputStream is = null;
                OutputStream os = null;
                try {
                	// Both timeouts are 5 seconds; any exception, a timeout included, is printed
                	// and the result is null.
                	URL imageUrl = new URL(url);  
                    conn = (HttpURLConnection)imageUrl.openConnection();  
                    conn.setConnectTimeout(5000);  
                    conn.setReadTimeout(5000);  
                    is = conn.getInputStream();  
                    os = new FileOutputStream(f);  
                    StreamUtils.copy(is, os);  
                    os.close();  
                    bitmap = decodeFile(f);
                }catch(Exception ex){
                	ex.printStackTrace();
                	bitmap = null;
                }finally{
                	closeQuietly(os);
                	closeQuietly(is);
                	if(conn != null){
                		conn.disconnect();
                	}
                }
        	}else if(2 == fetchMode){
        		//from web
                InputStream is = null;
                OutputStream os = null;
                try {
                	is = downloader.getStream(url);
                	// A null stream from the requester means nothing is written and the result
                	// stays null.
                	if(is == null){
                		bitmap = null;
                	}else{
                		os = new FileOutputStream(f);  
                		StreamUtils.copy(is, os);  
                		os.close();  
                		bitmap = decodeFile(f);
                		if(bitmap == null){
                			BitmapFactory.Options options = new BitmapFactory.Options();
                			options.inJustDecodeBounds = true;
                			bitmap = BitmapFactory.decodeStream(is, null, options);
                		}
                    		
                	}
                }catch(Exception ex){
                	ex.printStackTrace();
                	bitmap = null;
                }finally{
                	closeQuietly(os);
                	closeQuietly(is);
                }
        	}else{ 
        		bitmap = null;
        	}
        }
        return bitmap;
    }
    
    private void queuePhoto(String url, Activity activity, ImageView imageView){
        //保持唯一
    	requestStack.removeRequestsFor(imageView);
        ImageRequest p=new ImageRequest(this, url, imageView);
        // Pushing and notifying under the queue's monitor wakes LoaderThread if it is waiting on
        // an empty stack.
        synchronized(requestStack.queue){
            requestStack.queue.push(p);
            requestStack.queue.notifyAll();
        }
        
        //启动线程
        if(loaderThread.getState() == Thread.State.NEW){
            loaderThread.start();
         }
    }
    
    public void stopLoader(){
    	loaderThread.interrupt();
    }
    
    public void displayImage(String url, Activity activity, ImageView imageView) {
    	// A null or empty URL is replaced by a fixed placeholder URL, so the view still gets a map
    	// entry and a request.
    	if(url==null || url.equals("")){
    		url="http://www.padding.com";
    	}
        // The URL is recorded before any lookup, so the loader thread discards a finished result
        // for an earlier URL of this view.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.getBitmap(url);
        if(bitmap!=null)
            imageView.setImageBitmap(bitmap);
        else{
        	queuePhoto(url, activity, imageView);
            imageView.setImageResource(placeholderRes);
        }
    }
    
    /**
     * Clears the memory entries and deletes the files in the disk cache directory; pending
     * requests stay queued.
     */
    public void clearCache() {
        memoryCache.clear();
        diskCache.clear();
    }

}
