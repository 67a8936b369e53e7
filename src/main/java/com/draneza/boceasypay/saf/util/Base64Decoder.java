/*
 * Decodes base64 text into bytes in chunks. Each process call writes the bytes decoded from its
 * chunk starting at index 0 of the output array and records how many in bytesWritten. The group
 * position (state) and the partial bits (accumulator) carry over between calls, so a
 * four-character group may be split across chunks. The last call must pass finish as true so that
 * an unpadded tail is flushed. Once malformed input is seen the decoder stays in state 6, and
 * every later call returns false.
 */
package com.draneza.boceasypay.saf.util;

/**
 * 
 * 将base64格式的字符串解码
 *  
 */
class Base64Decoder extends Coder {

	/**
	 * Both markers are negative. If any of them is shifted and ORed into the four-character fast
	 * path in process, the combined value becomes negative.
	 */
	private static final int INVALID_CHAR = -1;
	private static final int PAD_CHAR = -2;

	/*
	 * Each table maps a byte to its 6-bit value; INVALID_CHAR bytes are
	 * skipped, PAD_CHAR marks '='.
	 */
	private static final int[] STANDARD_DECODE_TABLE = {
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, 62, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, 63,
			52, 53, 54, 55, 56, 57, 58, 59,
			60, 61, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, PAD_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, 0, 1, 2, 3, 4, 5, 6,
			7, 8, 9, 10, 11, 12, 13, 14,
			15, 16, 17, 18, 19, 20, 21, 22,
			23, 24, 25, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, 26, 27, 28, 29, 30, 31, 32,
			33, 34, 35, 36, 37, 38, 39, 40,
			41, 42, 43, 44, 45, 46, 47, 48,
			49, 50, 51, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR };

	/**
	 * It has the same layout as the standard table; only the entries giving 62 and 63 sit at
	 * different byte positions, and the pad entry is shared.
	 */
	private static final int[] URL_SAFE_DECODE_TABLE = {
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, 62, INVALID_CHAR, INVALID_CHAR,
			52, 53, 54, 55, 56, 57, 58, 59,
			60, 61, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, PAD_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, 0, 1, 2, 3, 4, 5, 6,
			7, 8, 9, 10, 11, 12, 13, 14,
			15, 16, 17, 18, 19, 20, 21, 22,
			23, 24, 25, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, 63,
			INVALID_CHAR, 26, 27, 28, 29, 30, 31, 32,
			33, 34, 35, 36, 37, 38, 39, 40,
			41, 42, 43, 44, 45, 46, 47, 48,
			49, 50, 51, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR,
			INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR, INVALID_CHAR };

	/** Decoding table. */
	private final int[] decodeTable;

	/** Decoder state; 6 means an error was found. */
	private int state;
	/**
	 * Holds the 6-bit values of the current group, each shifted in as it arrives: 6, 12 or 18 bits
	 * in states 1, 2 and 3.
	 */
	private int accumulator;

	/**
	 * process writes into output without bounds checks, so it must hold maxOutputSize of each
	 * chunk; every call reuses it.
	 */
	public Base64Decoder(int flags, byte[] output) {
		this.output = output;

		// flag 8 selects the URL-safe alphabet
		decodeTable = ((flags & 8) == 0) ? STANDARD_DECODE_TABLE
				: URL_SAFE_DECODE_TABLE;

		state = 0;
		accumulator = 0;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public int maxOutputSize(int len) {
		// Three bytes per four characters plus a slack of 10; a 16-byte chunk gives 12 + 10 = 22.
		// The slack also covers bytes completed from characters carried over in the accumulator.
		return len * 3 / 4 + 10;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public boolean process(byte[] input, int offset, int len, boolean finish) {
		// The error state is sticky; no input is read once it is reached.
		if (state == 6) {
			return false;
		}

		// inLen is the end index, not a length, so offset is compared against it directly.
		int inLen = len + offset;

		// Local copies of the decoder state
		int state = this.state;
		int acc = this.accumulator;
		// op restarts at 0 on every call, so the caller must take the previous chunk's bytes
		// before the next call overwrites them.
		int op = 0;
		final byte[] output = this.output;
		final int[] decodeTable = this.decodeTable;

		while (offset < inLen) {
			if (state == 0) {
				// Decode whole groups of four valid characters at once
				for (; (offset + 4) <= inLen; offset += 4) {
					// Every marker is negative, so i is non-negative only when all four bytes are
					// alphabet characters. For values 0, 1, 2 and 3, i = 4096 + 128 + 3 = 4227,
					// giving bytes 0x00, 0x10, 0x83.
					int i = (decodeTable[input[offset] & 0xff] << 18)
							| (decodeTable[input[offset + 1] & 0xff] << 12)
							| (decodeTable[input[offset + 2] & 0xff] << 6)
							| (decodeTable[input[offset + 3] & 0xff] << 0);
					if (i >= 0) {
						output[op + 2] = (byte) i;
						output[op + 1] = (byte) (i >> 8);
						output[op] = (byte) (i >> 16);
						op += 3;
					} else {
						// A skipped byte or a pad in the group hands it to the per-character
						// switch below. Offset still points at the group's first byte, so no
						// character is lost; fewer than four remaining bytes also end up there.
						break;
					}
				}

				if (offset >= inLen) {
					break;
				}
			}

			/* 'Normal' mode, the next byte in the stream is a char. */

			int nextChar = input[offset++] & 0xff;

			// Any byte that maps to INVALID_CHAR leaves the state unchanged in every case below.
			int v = decodeTable[nextChar];

			switch (state) {
			// A pad in state 0 or 1 cannot end a group, so it is an error.
			case 0:
				if (v >= 0) {
					acc = v;
					++state;
				} else if (v != INVALID_CHAR) {
					this.state = 6;
					return false;
				}
				break;

			case 1:
				if (v >= 0) {
					acc = (acc << 6) | v;
					++state;
				} else if (v != INVALID_CHAR) {
					this.state = 6;
					return false;
				}
				break;

			case 2:
				if (v >= 0) {
					acc = (acc << 6) | v;
					++state;
				} else if (v == PAD_CHAR) {
					// Two characters give 12 bits; dropping the low 4 leaves one whole byte. State
					// 4 then demands a second '='.
					output[op++] = (byte) (acc >> 4);
					state = 4;
				} else if (v != INVALID_CHAR) {
					this.state = 6;
					return false;
				}
				break;

			case 3:
				if (v >= 0) {
					acc = (acc << 6) | v;

					output[op + 2] = (byte) acc;
					output[op + 1] = (byte) (acc >> 8);
					output[op] = (byte) (acc >> 16);
					op += 3;
					state = 0;
				} else if (v == PAD_CHAR) {
					// Three characters give 18 bits; acc >> 10 and acc >> 2 are its top two bytes,
					// the low 2 bits are dropped, and state 5 then accepts no more characters.
					output[op + 1] = (byte) (acc >> 2);
					output[op] = (byte) (acc >> 10);
					op += 2;
					state = 5;
				} else if (v != INVALID_CHAR) {
					this.state = 6;
					return false;
				}
				break;

			case 4:
				if (v == PAD_CHAR) {
					++state;
				} else if (v != INVALID_CHAR) {
					this.state = 6;
					return false;
				}
				break;

			case 5:
				/* Only skippable characters may follow the padding. */
				if (v != INVALID_CHAR) {
					this.state = 6;
					return false;
				}
				break;
			}
		}

		// Without finish, a partial group is kept for the next call and counts as success in any
		// state except 6.
		if (!finish) {
			/* We're out of input, but a future call could provide more. */
			this.state = state;
			this.accumulator = acc;
			bytesWritten = op;
			return true;
		}

		// At the end of input, an unfinished group is resolved as if it had been padded.
		switch (state) {
		case 0:
			/* Normal completion. */
			break;

		case 1:
			/* 1 leftover character is insufficient to convert. */
			this.state = 6;
			// A lone character holds only 6 bits, which is less than one byte.
			return false;

		case 2:
			// Same single byte as the padded case 2 above.
			output[op++] = (byte) (acc >> 4);
			break;

		case 3:
			// Same two bytes as the padded case 3 above.
			output[op++] = (byte) (acc >> 10);
			output[op++] = (byte) (acc >> 2);
			break;

		case 4:
			/* Dangling '=' */
			this.state = 6;
			return false;

		default:
			break;
		}

		/* Save state. */
		this.state = state;
		bytesWritten = op;
		return true;
	}
}
