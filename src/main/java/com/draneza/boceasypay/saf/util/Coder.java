/*
 * Common shape of a codec: it fills output and counts bytesWritten.
 */
package com.draneza.boceasypay.saf.util;

abstract class Coder {
	public byte[] output;
	public int bytesWritten;

	public abstract int maxOutputSize(int len);

	public abstract boolean process(byte[] input, int offset,
			int len, boolean finish);
}
