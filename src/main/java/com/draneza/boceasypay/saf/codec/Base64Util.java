/*
 * Forwards decoding of a Base64 string with its flags to Base64Codec.decode.
 */
package com.draneza.boceasypay.saf.codec;

import com.draneza.boceasypay.saf.util.Base64Codec;

public class Base64Util {

	public static byte[] decode(String str, int flags) {
		return Base64Codec.decode(str, flags);
	}
}
