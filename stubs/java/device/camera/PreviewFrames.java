// Camera stand-in: the device's camera, whose preview frames are the image a test or a try shows it.
package device.camera;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.Arrays;

public final class PreviewFrames {

	private static byte[] frame;
	private static int frameWidth;
	private static int frameHeight;

	private static Handler waitingHandler;
	private static int waitingMessage;

	private PreviewFrames() {
	}

	/** The camera sees this image from now on (turned into an NV21 frame: luminance plane, neutral colour plane). */
	public static void show(Bitmap image) {
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] yuv = new byte[width * height + ((width + 1) / 2) * ((height + 1) / 2) * 2];
		for (int i = 0; i < pixels.length; i++) {
			int r = (pixels[i] >> 16) & 0xFF;
			int g = (pixels[i] >> 8) & 0xFF;
			int b = pixels[i] & 0xFF;
			yuv[i] = (byte) ((r + 2 * g + b) / 4);
		}
		Arrays.fill(yuv, width * height, yuv.length, (byte) 128);
		show(yuv, width, height);
	}

	/** The camera sees this frame from now on (NV21, or just the Y plane: width * height luminance bytes). */
	public static synchronized void show(byte[] yuv, int width, int height) {
		frame = yuv;
		frameWidth = width;
		frameHeight = height;
		if (waitingHandler != null) {
			deliver();
		}
	}

	/** One-shot preview callback: the next frame goes to handler as message (what, width, height, data). */
	public static synchronized void request(Handler handler, int what) {
		waitingHandler = handler;
		waitingMessage = what;
		if (frame != null) {
			deliver();
		}
	}

	/** The preview stopped: a pending request is dropped. */
	public static synchronized void cancel() {
		waitingHandler = null;
	}

	private static void deliver() {
		waitingHandler.obtainMessage(waitingMessage, frameWidth, frameHeight, frame).sendToTarget();
		waitingHandler = null;
	}
}
