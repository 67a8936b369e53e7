/*
 * URL-keyed bitmap cache that holds soft references, so the runtime may reclaim bitmaps under
 * memory pressure.
 */
package com.draneza.boceasypay.merchant.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class MemoryCache {
	
    private HashMap<String, SoftReference<Bitmap>> cache=new HashMap<String, SoftReference<Bitmap>>();
    
    /**
     * Returns null for an unknown key, for a bitmap that has been reclaimed, and for an entry
     * stored as null.
     */
    public Bitmap getBitmap(String id){
        if(!cache.containsKey(id))
            return null;
        SoftReference<Bitmap> ref=cache.get(id);
        return ref.get();
    }
    
    public void clear(){
		cache.clear();
    }

    public void put(String id, Bitmap bitmap){
    	cache.put(id, new SoftReference<Bitmap>(bitmap));
    }
    
}
