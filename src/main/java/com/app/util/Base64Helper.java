package com.app.util;

import android.util.Base64;

/**
 * BASE64 编码和解码，flags 同 android.util.Base64（0 为 DEFAULT）
 */
public class Base64Helper {

	public static String encodeToString(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}

	public static byte[] decode(String str, int flags) {
		return Base64.decode(str, flags);
	}

	/**
	 * 把服务端返回的 BASE64 文本（如验证码图片）还原为字节
	 */
	public static byte[] loadBytes(String str, int flags) {
		return decode(str, flags);
	}
}
