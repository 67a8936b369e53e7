package com.draneza.boceasypay.saf.util;

/**
 * 
 * 将数据编码为base64格式
 *  
 */
class Encoder extends Coder {

	private static final byte[] STANDARD_ENCODE_TABLE = {
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
			'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
			'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
			'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/' };

	private static final byte[] URL_SAFE_ENCODE_TABLE = {
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
			'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
			'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
			'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '_' };

	/** 19 groups of three bytes (57 bytes) make one 76-character line. */
	private static final int LINE_GROUPS = 19;

	public final boolean do_padding;
	public final boolean do_newline;
	public final boolean do_cr;
	private final byte[] encodeTable;

	/**
	 * Flag 1 drops the '=' padding, 2 writes one unbroken line, 4 ends lines with CR LF and 8
	 * selects the URL-safe alphabet. The caller supplies output large enough for the whole input.
	 */
	public Encoder(int flags, byte[] output) {
		this.output = output;
		do_padding = (flags & 1) == 0;
		do_newline = (flags & 2) == 0;
		do_cr = (flags & 4) != 0;
		encodeTable = ((flags & 8) == 0) ? STANDARD_ENCODE_TABLE
				: URL_SAFE_ENCODE_TABLE;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public int maxOutputSize(int len) {
		// Four characters per three bytes, plus line breaks and a padded tail.
		return len * 8 / 5 + 10;
	}

	/**
	 * Encodes the whole input in one call, as Base64Codec.encode makes it: the last one or two
	 * bytes become the final group whatever finish says. With line breaks on, every line,
	 * the last one included, ends with a break.
	 */
	@Override
	public boolean process(byte[] input, int offset, int len, boolean finish) {
		int inLen = len + offset;
		int op = 0;
		int groups = 0;
		final byte[] output = this.output;
		final byte[] encodeTable = this.encodeTable;

		for (; (offset + 3) <= inLen; offset += 3) {
			int v = ((input[offset] & 0xff) << 16)
					| ((input[offset + 1] & 0xff) << 8)
					| (input[offset + 2] & 0xff);
			output[op++] = encodeTable[(v >> 18) & 0x3f];
			output[op++] = encodeTable[(v >> 12) & 0x3f];
			output[op++] = encodeTable[(v >> 6) & 0x3f];
			output[op++] = encodeTable[v & 0x3f];
			if (do_newline && ++groups == LINE_GROUPS) {
				op = newline(op);
				groups = 0;
			}
		}

		int rest = inLen - offset;
		if (rest > 0) {
			// One byte gives two characters, two bytes give three.
			int v = (input[offset] & 0xff) << 16;
			if (rest == 2) {
				v |= (input[offset + 1] & 0xff) << 8;
			}
			output[op++] = encodeTable[(v >> 18) & 0x3f];
			output[op++] = encodeTable[(v >> 12) & 0x3f];
			if (rest == 2) {
				output[op++] = encodeTable[(v >> 6) & 0x3f];
			} else if (do_padding) {
				output[op++] = '=';
			}
			if (do_padding) {
				output[op++] = '=';
			}
			groups++;
		}
		if (do_newline && groups > 0) {
			op = newline(op);
		}

		bytesWritten = op;
		return true;
	}

	private int newline(int op) {
		if (do_cr) {
			output[op++] = '\r';
		}
		output[op++] = '\n';
		return op;
	}
}
