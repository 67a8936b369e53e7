/*
 * Downloads a new package file through a FileDownloader, after preparing its save path from two
 * string resources, and attaches an ApkDownloadListener that is given this updater.
 */
package com.draneza.boceasypay.saf.util;

import android.content.Context;

import com.draneza.boceasypay.R;

public class ApkUpdater {
	Context context;
	private FileDownloader downloader;
	public static boolean forceUpdate = false;
	public static boolean downloading = false;

	public ApkUpdater(Context ctx) {
		this.context = ctx;
		downloader = new FileDownloader(this.context, 1);
	}

	public int download(String url, String fileName) {
		// Stays -1 unless path preparation returns 0 and the downloader then reports itself
		// cancelled, which yields 0.
		int flag = -1;
		
		downloader.setProgressMessage("新版本下载中......");
		if (downloader.prepareSavePath(
				context.getResources().getString(R.string.APK_DIR),
				context.getResources().getString(R.string.DOWNLOAD_NAME)) == 0) {
			
			downloader.setListener(new ApkDownloadListener(this));
			downloader.download(url, fileName);
			if(downloader.isCancelled()){
				flag = 0;
			}
		}

		return flag;

	}

	
}
