// Bank back-end stand-in: the PNG images it serves (captcha, prepay QR code, merchant picture), drawn with the JDK only.
package bankstub;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Images {

    private Images() {
    }

    /** 5x7 digit glyphs, one row per entry, low 5 bits used. */
    private static final int[][] DIGITS = {
            {0x0E, 0x11, 0x13, 0x15, 0x19, 0x11, 0x0E}, {0x04, 0x0C, 0x04, 0x04, 0x04, 0x04, 0x0E},
            {0x0E, 0x11, 0x01, 0x02, 0x04, 0x08, 0x1F}, {0x1F, 0x02, 0x04, 0x02, 0x01, 0x11, 0x0E},
            {0x02, 0x06, 0x0A, 0x12, 0x1F, 0x02, 0x02}, {0x1F, 0x10, 0x1E, 0x01, 0x01, 0x11, 0x0E},
            {0x06, 0x08, 0x10, 0x1E, 0x11, 0x11, 0x0E}, {0x1F, 0x01, 0x02, 0x04, 0x08, 0x08, 0x08},
            {0x0E, 0x11, 0x11, 0x0E, 0x11, 0x11, 0x0E}, {0x0E, 0x11, 0x11, 0x0F, 0x01, 0x02, 0x0C}};

    /** The digits of code drawn 3x enlarged on a light, speckled background. */
    static byte[] captcha(String code) {
        // Each digit takes an 18 px slot after a 10 px margin, so a four-digit code gives a 92 x
        // 31 image; code must hold only the characters 0 to 9, since each one picks its glyph by
        // its offset from '0'.
        int w = 20 + code.length() * 18, h = 31;
        byte[] px = new byte[w * h * 3];
        Random rnd = new Random();
        for (int i = 0; i < w * h; i++) {
            int g = 220 + rnd.nextInt(36);
            px[i * 3] = (byte) g;
            px[i * 3 + 1] = (byte) g;
            px[i * 3 + 2] = (byte) (g - 20);
        }
        for (int k = 0; k < code.length(); k++) {
            int[] glyph = DIGITS[code.charAt(k) - '0'];
            int ox = 10 + k * 18, oy = 4 + rnd.nextInt(5);
            for (int y = 0; y < 21; y++) {
                for (int x = 0; x < 15; x++) {
                    // Each glyph bit covers a 3 x 3 block, read from row y / 3 and bit 4 - x / 3,
                    // so the 5 x 7 glyph fills 15 x 21 pixels.
                    if ((glyph[y / 3] >> (4 - x / 3) & 1) != 0) {
                        int i = ((oy + y) * w + ox + x) * 3;
                        px[i] = (byte) (30 + k * 40);
                        px[i + 1] = 40;
                        px[i + 2] = (byte) 120;
                    }
                }
            }
        }
        return png(w, h, px);
    }

    /** A square of one colour taken from the name, for merchant pictures. */
    static byte[] tile(String name) {
        int w = 96, c = name.hashCode();
        byte[] px = new byte[w * w * 3];
        for (int i = 0; i < w * w; i++) {
            boolean border = i % w < 4 || i % w >= w - 4 || i / w < 4 || i / w >= w - 4;
            px[i * 3] = (byte) (border ? 255 : 60 + (c & 0x7F));
            px[i * 3 + 1] = (byte) (border ? 255 : 60 + (c >> 8 & 0x7F));
            px[i * 3 + 2] = (byte) (border ? 255 : 60 + (c >> 16 & 0x7F));
        }
        return png(w, w, px);
    }

    /** QR code (byte mode, level L, mask 0, version 1 to 5) of text, 6 px a module. */
    static byte[] qr(String text) {
        boolean[][] m = QrCode.encode(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // A light border of 4 modules surrounds the code, so version 1 (21 modules) gives (21 + 8)
        // * 6 = 174 px a side.
        int n = m.length, scale = 6, w = (n + 8) * scale;
        byte[] px = new byte[w * w * 3];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int mx = x / scale - 4, my = y / scale - 4;
                boolean dark = mx >= 0 && my >= 0 && mx < n && my < n && m[my][mx];
                int i = (y * w + x) * 3;
                px[i] = px[i + 1] = px[i + 2] = (byte) (dark ? 0 : 255);
            }
        }
        return png(w, w, px);
    }

    /** 8-bit RGB PNG of the given pixels. */
    static byte[] png(int w, int h, byte[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    z.write(rgb, y * w * 3, w * 3);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The smallest QR encoder the prepay codes need: one block, so versions 1 to 5 at level L. */
    static final class QrCode {
        private static final int[] DATA = {0, 19, 34, 55, 80, 108};
        private static final int[] EC = {0, 7, 10, 15, 20, 26};
        private final int size;
        private final boolean[][] dark, fixed;

        private QrCode(int version) {
            size = 17 + 4 * version;
            dark = new boolean[size][size];
            fixed = new boolean[size][size];
        }

        static boolean[][] encode(byte[] text) {
            int v = 1;
            // The 2 extra bytes hold the 4-bit mode, the 8-bit length and up to 4 terminator bits,
            // so a 17-byte text needs 19 bytes and stays at version 1, while an 18-byte text moves
            // to version 2.
            while (v < 5 && text.length + 2 > DATA[v]) {
                v++;
            }
            if (text.length + 2 > DATA[v]) {
                throw new IllegalArgumentException("text too long for a QR code of version 5");
            }
            byte[] data = new byte[DATA[v]];
            int bit = 0;
            bit = put(data, bit, 4, 4);
            bit = put(data, bit, text.length, 8);
            for (byte b : text) {
                bit = put(data, bit, b & 0xFF, 8);
            }
            bit = put(data, bit, 0, Math.min(4, DATA[v] * 8 - bit));
            for (int i = (bit + 7) / 8, k = 0; i < data.length; i++, k++) {
                data[i] = (byte) (k % 2 == 0 ? 0xEC : 0x11);
            }
            byte[] ec = reedSolomon(data, EC[v]);
            byte[] all = new byte[data.length + ec.length];
            System.arraycopy(data, 0, all, 0, data.length);
            System.arraycopy(ec, 0, all, data.length, ec.length);
            QrCode q = new QrCode(v);
            q.functionPatterns(v);
            q.place(all);
            return q.dark;
        }

        private static int put(byte[] data, int bit, int value, int len) {
            for (int i = len - 1; i >= 0; i--, bit++) {
                if ((value >> i & 1) != 0) {
                    data[bit >> 3] |= (byte) (0x80 >> (bit & 7));
                }
            }
            return bit;
        }

        private void set(int x, int y, boolean d) {
            dark[y][x] = d;
            fixed[y][x] = true;
        }

        private void functionPatterns(int version) {
            for (int i = 0; i < size; i++) {
                set(6, i, i % 2 == 0);
                set(i, 6, i % 2 == 0);
            }
            int[][] finders = {{3, 3}, {size - 4, 3}, {3, size - 4}};
            for (int[] f : finders) {
                for (int dy = -4; dy <= 4; dy++) {
                    for (int dx = -4; dx <= 4; dx++) {
                        int x = f[0] + dx, y = f[1] + dy, d = Math.max(Math.abs(dx), Math.abs(dy));
                        if (x >= 0 && y >= 0 && x < size && y < size) {
                            set(x, y, d != 2 && d != 4);
                        }
                    }
                }
            }
            if (version > 1) {
                int p = size - 7;
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        set(p + dx, p + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                    }
                }
            }
            // Format bits: level L (01), mask 0, BCH(15,5), XOR mask 0x5412.
            int data = 1 << 3, rem = data;
            for (int i = 0; i < 10; i++) {
                rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
            }
            int bits = (data << 10 | rem) ^ 0x5412;
            for (int i = 0; i <= 5; i++) {
                set(8, i, (bits >> i & 1) != 0);
            }
            set(8, 7, (bits >> 6 & 1) != 0);
            set(8, 8, (bits >> 7 & 1) != 0);
            set(7, 8, (bits >> 8 & 1) != 0);
            for (int i = 9; i < 15; i++) {
                set(14 - i, 8, (bits >> i & 1) != 0);
            }
            for (int i = 0; i < 8; i++) {
                set(size - 1 - i, 8, (bits >> i & 1) != 0);
            }
            for (int i = 8; i < 15; i++) {
                set(8, size - 15 + i, (bits >> i & 1) != 0);
            }
            set(8, size - 8, true);
        }

        private void place(byte[] codewords) {
            int i = 0;
            for (int right = size - 1; right >= 1; right -= 2) {
                if (right == 6) {
                    right = 5;
                }
                for (int vert = 0; vert < size; vert++) {
                    for (int j = 0; j < 2; j++) {
                        int x = right - j;
                        int y = ((right + 1) & 2) == 0 ? size - 1 - vert : vert;
                        if (!fixed[y][x]) {
                            boolean d = i < codewords.length * 8 && (codewords[i >>> 3] >> (7 - (i & 7)) & 1) != 0;
                            dark[y][x] = d ^ ((x + y) % 2 == 0);
                            i++;
                        }
                    }
                }
            }
        }

        private static byte[] reedSolomon(byte[] data, int degree) {
            byte[] gen = new byte[degree];
            gen[degree - 1] = 1;
            int root = 1;
            for (int i = 0; i < degree; i++) {
                for (int j = 0; j < degree; j++) {
                    gen[j] = (byte) mul(gen[j] & 0xFF, root);
                    if (j + 1 < degree) {
                        gen[j] ^= gen[j + 1];
                    }
                }
                root = mul(root, 2);
            }
            byte[] rem = new byte[degree];
            for (byte b : data) {
                int factor = (b ^ rem[0]) & 0xFF;
                System.arraycopy(rem, 1, rem, 0, degree - 1);
                rem[degree - 1] = 0;
                for (int j = 0; j < degree; j++) {
                    rem[j] ^= (byte) mul(gen[j] & 0xFF, factor);
                }
            }
            return rem;
        }

        private static int mul(int x, int y) {
            int z = 0;
            for (int i = 7; i >= 0; i--) {
                z = (z << 1) ^ ((z >>> 7) * 0x11D);
                z ^= ((y >>> i) & 1) * x;
            }
            return z;
        }
    }
}
