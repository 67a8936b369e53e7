package com.draneza.boceasypay.core;

import android.graphics.Bitmap;

/**
 * 图片获取的返回值
 * 
 */
public interface ImageCallback {
	/**
	 * 
	 * @param bitmap
	 *            返回位图
	 * @param img_path
	 *            返回图片地址，标记，唯一值
	 */
	public void onImageReady(Bitmap bitmap, String img_path);
}
