/*
 * Saves a Bitmap as a PNG file under boceasypay/imgCache on external storage, on an AsyncTask
 * background thread. doInBackground calls saveBitmap. saveBitmap ignores its parameters and
 * returns null, so onPostExecute always passes null to handleResult.
 */
package com.draneza.boceasypay.saf.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * bitmap保存
 *
 */
public class BitmapSaveTask extends AsyncTask<Integer, Integer, Integer> {

	private Bitmap bitmap;
	private String fileName;

	public BitmapSaveTask(Bitmap bitmap, String fileName) {
		super();
		this.bitmap = bitmap;
		this.fileName = fileName;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 处理结果
	 */
	protected void handleResult(Integer result) {
		// Subclasses can override this hook to react once the save has finished.
		super.onPostExecute(result);
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return saveBitmap(params);
	}

	/**
	 * 保存图片到本地缓存目录
	 */
	protected Integer saveBitmap(Integer... param) {
		File targetFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/boceasypay/imgCache/"+fileName);
		// An existing file with the same name is never overwritten, so a second save under one
		// fileName keeps the first image.
		if (!targetFile.exists()) {
			try {
				// 创建文件
				targetFile.getParentFile().mkdirs();
				targetFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(targetFile);
				// PNG is lossless, so the quality value of 100 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (IOException e) {
				// I/O failures are only printed; the task still returns null as on success.
				e.printStackTrace();
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}
}
