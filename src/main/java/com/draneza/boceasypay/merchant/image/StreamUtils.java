/*
 * Copies input to output in 1024-byte chunks; neither stream is closed here.
 */
package com.draneza.boceasypay.merchant.image;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
	
	public static void copy(InputStream is,OutputStream os){
		// A read or write error ends the copy silently, so partial output looks complete to the
		// caller.
		try {
			final byte[] buff = new byte[1024];
			for (;;) {
				int count = is.read(buff, 0, buff.length);
				if (count == -1)
					break;
				os.write(buff, 0, count);
			}
		} catch (Exception e) {
		}
	}

}
