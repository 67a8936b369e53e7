package com.draneza.boceasypay.saf.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;

import com.draneza.boceasypay.core.AppBean;
import com.draneza.boceasypay.saf.http.HttpRequester;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * For download big file
 * 
  */
public class FileDownloader {

	ProgressDialog progressDialog;
	byte[] buffer;
	ResultCallback listener;
	private String progressMessage = "下载中......";
	HttpRequester cache = null;
	private boolean cancelled = false;
	private Context context;
	int sourceType;
	String savePath;
	String fileName;

	/**
	 * context must be an Activity whose application is an AppBean, or the casts throw. urlOrCache
	 * selects the source: 1 reads from a URL, 2 reads from the cache, and any other value makes
	 * the download fail.
	 */
	public FileDownloader(Context context, int urlOrCache) {
		this.context = context;
		sourceType = urlOrCache;
		cache = ((AppBean) ((Activity) context).getApplication())
				.getDefaultCache();
	}

	/**
	 * This method is used for checking sdcard is available or not.
	 */
	private int checkStorageState() {
		// The result is 0 if writable, -1 if read-only, and -2 otherwise. prepareSavePath passes
		// this value back to its caller.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			/* We can read and write the media. */
			return 0;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			/* We can only read the media. */
			return -1;
		} else {
			/* Something else is wrong. */
			return -2;
		}
	}

	/**
	 * 从Url中读取流
	 */
	final InputStream openStream(String url) {
		// The method returns null on a malformed URL, a failed connection, a non-HTTP connection,
		// any response other than 200, or any exception, and the download task treats null as
		// failure.
		InputStream anss = null;
		URL objUrl;
		try {
			objUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		URLConnection u;
		try {
			u = objUrl.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		try {
			if (u instanceof HttpURLConnection) {
				HttpURLConnection httpConnection = (HttpURLConnection) u;
				// Configure and connect the HTTP connection
				httpConnection.setConnectTimeout(20 * 1000);
				httpConnection.setReadTimeout(20 * 1000);
				httpConnection.setAllowUserInteraction(false);
				httpConnection.setInstanceFollowRedirects(true);
				httpConnection.setRequestMethod("GET");
				httpConnection.connect();
				// Check for successful connection
				int responseCode = httpConnection.getResponseCode();
				// Only 200 is accepted, so a 206 or other 2xx response also gives null.
				if (responseCode == 200) {
					anss = httpConnection.getInputStream();
				}
			}
		} catch (Exception e) {
			// CatchAll for Http handling
			// Do Nothing
		}
		return anss;
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage(progressMessage);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * 检查目标文件夹是否可以访问，并确定好文件名及下载源
	 * 
	 * @param savePath
	 *            目标文件夹名
	 * @param fileName
	 *            生成的文件名
	 * @return -2 无SDcard， -1无法写入SDcard，0可以写入SDcard
	 */
	public int prepareSavePath(String savePath, String fileName) {
		// fileName is stored even when storage is unavailable, but savePath is set only on
		// success.
		this.fileName = fileName;

		int sdState = checkStorageState();
		if (-2 == sdState) {
			return -2;
		} else if (-1 == sdState) {
			return -1;
		} else {
			String sdCardDir = Environment.getExternalStorageDirectory()
					.toString();
			// savePath is appended directly to the storage directory, and fileName is later
			// appended directly to savePath, so savePath needs a leading and a trailing separator.
			this.savePath = sdCardDir + savePath;
			return 0;
		}
	}

	/**
	 * 下载结束时的回调（成功或失败）。
	 */
	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * 描述下载过程的一些信息
	 */
	public void setProgressMessage(String progressMessage) {
		// This takes effect only if called before download, which reads it when showing the
		// dialog.
		this.progressMessage = progressMessage;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * 调用得到的InputStream 下载文件
	 * 
	 * @param urlOrFileName
	 *            网址或者下载源的标识
	 * @param fileSize
	 *            文件大小
	 */
	public void download(String urlOrFileName, String fileSize) {
		// prepareSavePath and setListener must already have been called, because the task reads
		// savePath, fileName and listener. fileSize is the size in bytes as a decimal string.
		showProgressDialog();
		new DownloadTask(this).execute(urlOrFileName, fileSize);// It will run
																// in another
																// thread.
	}

}
