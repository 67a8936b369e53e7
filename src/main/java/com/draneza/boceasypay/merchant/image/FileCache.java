/*
 * Maps image URLs to files in one cache directory and offers bulk clearing and age-based pruning.
 * The directory is on external storage when it is mounted and in the app cache directory
 * otherwise.
 */
package com.draneza.boceasypay.merchant.image;

import android.content.Context;

import java.io.File;

public class FileCache {
    
    private File cacheDir;
    
    public FileCache(Context context){
        //if exists SD, save file to SD
    	if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) )
            cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"/boceasypay/imgCache/");
        else
            cacheDir=context.getCacheDir();
        
        if(!cacheDir.exists())
            cacheDir.mkdirs();
    }
    
    public File getHashedFile(String url){
    	// The file name is the URL's hashCode in decimal, which may be negative, so two distinct
    	// URLs can share one file.
    	String filename = String.valueOf(url.hashCode());
        File f = new File(cacheDir, filename);
        return f;
    }
    
    public File getCacheDir() {
		return cacheDir;
	}

	public void setCacheDir(File cacheDir) {
		this.cacheDir = cacheDir;
	}
	
	/**
	 * Returns 0 after a delete attempt on every listed file. Returns -1 when the directory is
	 * null, cannot be listed or listing is denied. A single failed delete is not reported.
	 */
	public int clear() {
		int ret = -1;
		if (cacheDir != null) {
			File[] files;
			try {
				files = cacheDir.listFiles();
				if (files == null)
					return ret;
			} catch (SecurityException e) {
				return -1;
			}
			for (File file : files)
				file.delete();
			ret = 0;
		}
		return ret;
	}
	
	//by filename
	public File getFileByName(String filename) {
		return new File(cacheDir, filename);
	}
	
	public void deleteOldFiles() {
		if (cacheDir != null) {
			long nowTime = System.currentTimeMillis();
			File[] files = cacheDir.listFiles();
			if (files == null)
				return;
			for (File file : files) {
				// 86400000 ms is one day, so a file last modified 45 days ago gives 45 and is
				// deleted.
				int lived = (int) ((nowTime - file.lastModified()) / 86400000);
				if (lived >= 30)
					file.delete();
			}
		}
	}

}
