/*
 * Runs on the decode thread's Looper. Each decode message carries a preview frame, with the bytes
 * in obj, the width in arg1 and the height in arg2. The frame is cropped to the viewfinder through
 * CameraManager, binarized, and read with hints fixed in the constructor. Each frame gets exactly
 * one reply to CaptureHandler: decode_succeeded with the Result, or decode_failed. quit stops this
 * thread's Looper.
 */
package com.draneza.boceasypay.motion.qrcodepay.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.motion.qrcodepay.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * 在解码线程上解码预览帧, 结果发回CaptureHandler
 * 
 */
final class DecodeHandler extends Handler {

	private final CaptureHandler captureHandler;
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(CaptureHandler captureHandler, Hashtable<DecodeHintType, Object> hints) {
		this.captureHandler = captureHandler;
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == R.id.quit) {
			// myLooper is the decode thread's own Looper, so quitting it lets DecodeThread.run
			// return and the join in quitSynchronously finish.
			Looper.myLooper().quit();
		}
	}

	/**
	 * 解码取景框内的数据
	 */
	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// 本帧没有二维码
		} finally {
			// Reset after every attempt, found or not, so that no reader state carries into the
			// next frame.
			multiFormatReader.reset();
		}

		if (rawResult != null) {
			Message.obtain(captureHandler, R.id.decode_succeeded, rawResult).sendToTarget();
		} else {
			Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
		}
	}
}
