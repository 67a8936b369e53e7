/*
 * Converts between encoded image bytes and Bitmap objects, catching exceptions so that callers get
 * null instead of an error.
 */
package com.draneza.boceasypay.saf.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static Bitmap decodeBitmap(byte[] data) {
        // Null or empty input returns null without calling the decoder, and a decode that throws
        // also yields null.
        if (data == null || data.length == 0)
            return null;
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
        }
        return result;
    }

    public static byte[] toPngBytes(Bitmap bmp) {
        ByteArrayOutputStream out = null;
        byte[] bytes = null;
        try {
            out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 is ignored; a throw here, such as from a
            // null bmp, leaves bytes null.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            bytes = out.toByteArray();
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignore) {
                }
            }
        }
        return bytes;
    }

}
