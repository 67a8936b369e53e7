/*
 * Tracks scanner camera state as two flags, opened and previewing, and computes the viewfinder
 * square from the screen size. openDriver must run first because it records the screen resolution;
 * startPreview only takes effect once opened, and frame and focus requests are dropped unless
 * previewing. Frames come from PreviewFrames, which stopPreview cancels. requestAutoFocus does not
 * drive any focus hardware and only posts the given message back after AUTOFOCUS_INTERVAL_MS. init
 * creates the single instance from the first context it gets, and get returns null until init has
 * run.
 */
package com.draneza.boceasypay.motion.qrcodepay.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import device.camera.PreviewFrames;

import java.io.IOException;

/**
 * 相机管理: 打开/关闭相机, 预览帧与自动对焦请求, 取景框位置
 * 
 */
public final class CameraManager {
	// ==========================================================================
	// 常量
	private static final int MIN_FRAME_SIZE = 240;
	private static final int MAX_FRAME_SIZE = 480;

	/** 自动对焦的间隔 */
	private static final long AUTOFOCUS_INTERVAL_MS = 1500L;
	// ==========================================================================

	// ==========================================================================
	// 成员变量
	private static CameraManager cameraManager;

	private final Context context;
	private Point screenResolution;
	private Rect framingRect;
	private boolean opened;
	private boolean previewing;
	// ==========================================================================

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		// Later calls are ignored, so the manager keeps the first context it was given.
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * 打开相机驱动
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// A second open does nothing, so the screen resolution is read once per open.
		if (!opened) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
			opened = true;
		}
	}

	public void closeDriver() {
		if (opened) {
			// Preview is stopped first so that PreviewFrames is cancelled before the driver counts
			// as closed.
			stopPreview();
			opened = false;
		}
	}

	public void startPreview() {
		if (opened && !previewing) {
			previewing = true;
		}
	}

	public void stopPreview() {
		if (previewing) {
			PreviewFrames.cancel();
			previewing = false;
		}
	}

	/**
	 * 请求一帧预览数据, 以消息(message, 宽, 高, 数据)送给handler
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (previewing) {
			PreviewFrames.request(handler, message);
		}
	}

	/**
	 * 请求自动对焦, 对焦完成后隔一段时间把message送给handler
	 */
	public void requestAutoFocus(Handler handler, int message) {
		// The message carries Boolean.TRUE as obj, and CaptureHandler re-requests on it, which
		// makes a loop that repeats every 1.5 s while previewing.
		if (previewing) {
			// 相机为定焦, 对焦即刻完成
			handler.sendMessageDelayed(handler.obtainMessage(message, Boolean.TRUE), AUTOFOCUS_INTERVAL_MS);
		}
	}

	/**
	 * 取景框在屏幕上的位置: 屏幕中央的正方形, 相机未打开时为null
	 */
	public Rect getFramingRect() {
		// Computed once and cached, and closeDriver resets neither this nor screenResolution, so
		// it stays for the manager's lifetime.
		if (framingRect == null) {
			if (screenResolution == null) {
				return null;
			}
			// Three quarters of the shorter side, clamped to 240..480. For 1080x1920, 810 becomes
			// 480, left = (1080-480)/2 = 300 and top = (1920-480)/2 = 720, giving
			// (300,720,780,1200). For 240x320, 180 becomes 240, giving (0,40,240,280).
			int size = Math.min(screenResolution.x, screenResolution.y) * 3 / 4;
			if (size < MIN_FRAME_SIZE) {
				size = MIN_FRAME_SIZE;
			} else if (size > MAX_FRAME_SIZE) {
				size = MAX_FRAME_SIZE;
			}
			int left = (screenResolution.x - size) / 2;
			int top = (screenResolution.y - size) / 2;
			framingRect = new Rect(left, top, left + size, top + size);
		}
		return framingRect;
	}

	/**
	 * 取景框内的预览数据作为亮度源
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// Copied so the scaling below does not change the cached rect.
		Rect rect = new Rect(getFramingRect());
		// Maps screen coordinates onto the preview frame with truncating integer division, and
		// needs openDriver to have set screenResolution. For a 640x480 frame on 1080x1920,
		// (300,720,780,1200) becomes left 177, right 462, top 180, bottom 300.
		rect.left = rect.left * width / screenResolution.x;
		rect.right = rect.right * width / screenResolution.x;
		rect.top = rect.top * height / screenResolution.y;
		rect.bottom = rect.bottom * height / screenResolution.y;
		// The final false asks ZXing not to mirror the image horizontally.
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
	}
}
