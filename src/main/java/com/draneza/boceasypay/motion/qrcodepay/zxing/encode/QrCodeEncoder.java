package com.draneza.boceasypay.motion.qrcodepay.zxing.encode;

import android.graphics.Bitmap;

import com.b.b.b.b_2;
import com.b.b.j;
import com.b.b.s;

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
	public static Bitmap encode(String contents, int desiredSize) throws s {
		b_2 result = new j().a(contents, com.b.b.a_2.a, desiredSize,
				desiredSize);
		int width = result.c();
		int height = result.d();
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (result.a(x, y))
					pixels[y * width + x] = BLACK;
				else
					pixels[y * width + x] = WHITE;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	// ==========================================================================

}
