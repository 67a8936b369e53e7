/*
 * Converts between bytes and Base64 text. Each method first sizes an output buffer, exact for
 * encoding and an upper bound for decoding, then has a decoder or encoder fill it in one process
 * call with finish set to true. The flags value is passed unchanged to that coder.
 */
package com.draneza.boceasypay.saf.util;

import java.io.UnsupportedEncodingException;

public class Base64Codec {
	private Base64Codec() {
	}

	public static final int DEFAULT = 0;
	public static final int NO_PADDING = 1;
	public static final int NO_WRAP = 2;
	public static final int CRLF = 4;
	public static final int URL_SAFE = 8;
	public static final int NO_CLOSE = 16;

	public static byte[] decode(String str, int flags) {
		// getBytes uses the platform default charset.
		return decode(str.getBytes(), flags);
	}

	public static byte[] decode(byte[] input, int flags) {
		return decode(input, 0, input.length, flags);
	}

	public static byte[] decode(byte[] input, int offset, int len, int flags) {
		// len * 3 / 4 is an upper bound: 8 input chars reserve 6 bytes. When padding or skipped
		// characters leave bytesWritten smaller, the result is copied into an array of exact
		// length.
		Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);

		if (!decoder.process(input, offset, len, true)) {
			throw new IllegalArgumentException("bad base-64");
		}

		if (decoder.bytesWritten == decoder.output.length) {
			return decoder.output;
		} else {
			byte[] tmp = new byte[decoder.bytesWritten];
			System.arraycopy(decoder.output, 0, tmp, 0, decoder.bytesWritten);
			return tmp;
		}
	}

	public static String encodeToString(byte[] input, int flags) {
		try {
			// US-ASCII is a charset every Java runtime must support, so this catch cannot fire in
			// practice.
			return new String(encode(input, flags), "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	public static String encodeToString(byte[] input, int offset,
			int len, int flags) {
		try {
			return new String(encode(input, offset, len, flags), "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	public static byte[] encode(byte[] input, int flags) {
		return encode(input, 0, input.length, flags);
	}

	public static byte[] encode(byte[] input, int offset, int len, int flags) {
		Encoder encoder = new Encoder(flags, null);

		// Each full 3-byte group gives 4 chars. For example, len 10 gives 12, then 4 more with
		// padding (16) or 2 more without (14).
		int output_len = len / 3 * 4;

		if (encoder.do_padding) {
			if (len % 3 > 0) {
				output_len += 4;
			}
		} else {
			switch (len % 3) {
			case 0:
				break;
			case 1:
				output_len += 2;
				break;
			case 2:
				output_len += 3;
				break;
			}
		}

		// one line break per 57 input bytes (76 output chars)
		if (encoder.do_newline && len > 0) {
			// For example, len 100 gives (99 / 57) + 1 = 2 breaks, which add 2 bytes, or 4 bytes
			// with CR.
			output_len += (((len - 1) / 57) + 1)
					* (encoder.do_cr ? 2 : 1);
		}

		encoder.output = new byte[output_len];
		encoder.process(input, offset, len, true);

		assert encoder.bytesWritten == output_len;

		return encoder.output;
	}
}
