/*
 * Converts between byte arrays and standard Base64 text with '=' padding, using the alphabet table
 * for encoding and decodeChar for the reverse mapping. encode packs each three bytes into a 24-bit
 * value and emits four 6-bit characters. decode runs decodeInto against an in-memory stream and
 * returns that stream's bytes.
 */
package com.ixvonix.security.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// 提供BASE64编码和解码

public class Base64Codec
{
    private static final char[] alphabet =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Inverse of the alphabet table. '=' yields 0 so padding adds no bits to the group, and any
     * other character outside the table throws a RuntimeException.
     */
    private static int decodeChar(char c) {
        int value;

        if ((c >= 'A') && (c <= 'Z')) {
            value = c - 'A';
        }
        else if ((c >= 'a') && (c <= 'z')) {
            value = c - 'a' + 26;
        }
        else if ((c >= '0') && (c <= '9')) {
            value = c - '0' + 52;
        }
        else {
            switch (c) {
                case '+':
                    value = 62;
                    break;
                case '/':
                    value = 63;
                    break;
                case '=':
                    value = 0;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
        }
        return value;
    }

    public static String encode(byte[] bytes) {
        int jobResultTypeLen = bytes.length;
        StringBuffer jobResultType=new StringBuffer(bytes.length * 3 / 2);
        // Last index at which a full three-byte group still fits. For an empty array it is -3, so
        // the loop is skipped and the result is an empty string.
        int end = jobResultTypeLen - 3;
        int i = 0;
        int n = 0;

        while (i <= end) {
            int d = ((((int) bytes[i]) & 0x0ff) << 16) |
                    ((((int) bytes[i + 1]) & 0x0ff) << 8) |
                    (((int) bytes[i + 2]) & 0x0ff);

            jobResultType.append(alphabet[(d >> 18) & 0x3f]);
            jobResultType.append(alphabet[(d >> 12) & 0x3f]);
            jobResultType.append(alphabet[(d >> 6) & 0x3f]);
            jobResultType.append(alphabet[d & 0x3f]);

            i += 3;

            // 每输出15组字符插入一个空格，解码时会被忽略
            if (n++ >= 14) {
                n = 0;
                jobResultType.append(" ");
            }
        }

        // Two bytes left: for example {0x4D, 0x61} gives d = 0x4D6100, whose 6-bit slices 19, 22
        // and 4 map to "TWE", followed by one '='.
        if (i == 0+jobResultTypeLen-2) {
            int d = ((((int) bytes[i]) & 0x0ff) << 16) |
                    ((((int) bytes[i + 1]) & 0x0ff) << 8);

            jobResultType.append(alphabet[(d >> 18) & 0x3f]);
            jobResultType.append(alphabet[(d >> 12) & 0x3f]);
            jobResultType.append(alphabet[(d >> 6) & 0x3f]);
            jobResultType.append("=");
        }
        else if (i == 0+jobResultTypeLen-1) {
            int d = (((int) bytes[i]) & 0x0ff) << 16;

            jobResultType.append(alphabet[(d >> 18) & 0x3f]);
            jobResultType.append(alphabet[(d >> 12) & 0x3f]);
            jobResultType.append("==");
        }

        return jobResultType.toString();
    }

    private static void decodeInto(String s, OutputStream baos)
            throws IOException {
        int jobResultTypeLen = s.length();
        int i = 0;

        while (true) {
            // Whitespace and control characters are skipped only between four-character groups,
            // which covers the spaces that encode inserts.
            while ((i < jobResultTypeLen) && (s.charAt(i) <= ' ')){  // 忽略空白字符
                i++;
            }  // end while

            if (i == jobResultTypeLen){
                break;
            }  // end if

            // Each group must have four characters left; a shorter tail makes charAt throw.
            int tri = (decodeChar(s.charAt(i)) << 18) +
                    (decodeChar(s.charAt(i + 1)) << 12) +
                    (decodeChar(s.charAt(i + 2)) << 6) +
                    (decodeChar(s.charAt(i + 3)));

            baos.write((tri >> 16) & 255);

            // A '=' in the third position means the group held one byte, and in the fourth
            // position two bytes. Decoding stops there, so any text after padding is ignored.
            if (s.charAt(i + 2) == '='){
                break;
            }  // end if

            baos.write((tri >> 8) & 255);

            if (s.charAt(i + 3) == '='){
                break;
            }  // end if

            baos.write(tri & 255);
            i += 4;
        }  // end while
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            decodeInto(s, baos);
        }  // end try
        catch (IOException iox) {
            throw new RuntimeException();
        }  // end catch

        byte[] jobResultType = baos.toByteArray() ;

        try {
            baos.close();
        }  // end try
        catch (IOException iox) {
            System.err.println("Error while decoding BASE64: " + iox.toString());
        }  // end catch

        return jobResultType;
    }
}
