/*
 * Turns a text string into a square QR code bitmap: ZXing's MultiFormatWriter builds a BitMatrix
 * of modules, each set bit becomes an opaque black pixel and each clear bit an opaque white one,
 * and the pixel array is copied into an ARGB_8888 Bitmap. Any WriterException from ZXing goes to
 * the caller.
 */
package com.draneza.boceasypay.motion.qrcodepay.zxing.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 将字符串生成二维码图片的辅助类 
 * 
 */
public final class QrCodeEncoder {
	
	// ==========================================================================
	// 常量
	
	/** 黑色色块 */
	private static final int BLACK = 0xFF000000;
	
	/** 白色色块 */
	private static final int WHITE = 0xFFFFFFFF;
	// ==========================================================================

	// ==========================================================================
	// 静态方法
	/**
	 * 生成二维码
	 */
	public static Bitmap encode(String contents, int desiredSize) throws WriterException {
		// 内容含中文（如离线二维码中的姓名），按UTF-8编码
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Both requested dimensions are desiredSize, but the size of the resulting matrix is read
		// back below rather than taken to be desiredSize.
		BitMatrix result = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, desiredSize,
				desiredSize, hints);
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];

		// The array is filled row by row: with a width of 200, module (3, 2) lands at index 2 *
		// 200 + 3 = 403.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (result.get(x, y))
					pixels[y * width + x] = BLACK;
				else
					pixels[y * width + x] = WHITE;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// Offset 0 and a stride of width match the row-by-row layout that the loop above used for
		// the array.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	// ==========================================================================

}
