/*
 * Custom View drawn over the camera preview while scanning. Each onDraw reads the framing
 * rectangle from the CameraManager singleton and darkens everything outside it. It then either
 * shows a captured result bitmap inside the rectangle, or draws the frame, corner brackets, a
 * moving laser line and the decoder's candidate points. Only scan mode schedules the next redraw,
 * every 100 ms, and that redraw drives the animation; drawViewfinder and drawResultBitmap switch
 * between the two modes.
 */
package com.draneza.boceasypay.motion.qrcodepay.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.motion.qrcodepay.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * 取景框绘制对象 
 * 
 */
public final class ViewfinderView extends View {
	// ==========================================================================
	// 常量
	/** 刷新界面的时间 */
	private static final long ANIMATION_DELAY_MS = 100L;

	/** 透明度 */
	private static final int ALPHA_OPAQUE = 0xFF;

	/** 扫描线透明度的变化序列 */
	private static final int SCANNER_ALPHA[] = { 0, 64, 128, 192, 255, 192,
			128, 64 };

	// ==========================================================================

	// ==========================================================================
	// 成员变量

	/** 中间那条线每次刷新移动的Y坐标 */
	private int scanLineY = 0;

	/** 画笔 */
	private final Paint paint = new Paint();

	/** 刷新界面的时候, 描述扫取框的Rect */
	public Rect frameRect;

	/** 蒙板的背景颜色 */
	private final int maskColor;

	/** 有结果图片时蒙板的颜色 */
	private final int resultColor;

	/** 取景框边框的颜色 */
	private final int frameColor;

	/** 中间扫描线的颜色 */
	private final int laserColor;

	/** 结果图片 */
	private Bitmap resultBitmap;

	/** 标记点的颜色 */
	private final int resultPointColor;

	/** 扫描框四个角的颜色 */
	private final int cornerColor;

	/** 扫描器动画的每一步 */
	private int scanCounter;

	/** 可能的标记点 */
	private Collection<ResultPoint> possibleResultPoints;

	/** 最后的标记点 */
	private Collection<ResultPoint> lastPossibleResultPoints;

	// ==========================================================================

	// ==========================================================================
	// 构造函数
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		cornerColor = resources.getColor(R.color.corner_eight);
		scanCounter = 0;
		// The set must exist before any decoder callback arrives, because addPossibleResultPoint
		// adds to it without a check.
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	// ==========================================================================

	// ==========================================================================
	// 公有方法
	public void drawViewfinder() {
		// Clearing the bitmap returns onDraw to scan mode, which restarts the redraw loop.
		resultBitmap = null;
		invalidate();
	}

	public void drawResultBitmap(Bitmap barcode) {
		// While a bitmap is set, onDraw schedules no redraws, so the animation stops until
		// drawViewfinder is called.
		resultBitmap = barcode;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		// Points only pile up here; onDraw takes the whole set each frame, so each point is drawn
		// large once and then small once.
		possibleResultPoints.add(point);
	}

	// ==========================================================================

	// ==========================================================================
	// 绘制

	@Override
	public void onDraw(Canvas canvas) {
		// 完成获取取景框的位置, 大小, 如果没有直接return
		frameRect = CameraManager.get().getFramingRect();

		// With no rectangle, nothing is drawn and no redraw is scheduled, so the loop resumes only
		// when something else invalidates the view.
		if (frameRect == null) {
			return;
		}

		// 得到画布的宽和高,并根据参数画出蒙板
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four rectangles mask the canvas outside the frame: a full-width band above it, strips to
		// its left and right, and a full-width band below it. The +1 keeps the frame's right and
		// bottom edge pixels unmasked; with left 100 and right 400, the side strips cover x 0 to
		// 100 and x 401 to width.
		canvas.drawRect(0, 
				0, 
				width, 
				frameRect.top, 
				paint);
		canvas.drawRect(0, 
				frameRect.top, 
				frameRect.left, 
				frameRect.bottom + 1,
				paint);
		canvas.drawRect(frameRect.right + 1, 
				frameRect.top, 
				width,
				frameRect.bottom + 1, 
				paint);
		canvas.drawRect(0, 
				frameRect.bottom + 1,
				width, 
				height, 
				paint);

		// 有结果图片时绘制结果图片
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(ALPHA_OPAQUE);
			// The result bitmap is drawn unscaled, starting at the frame's top-left corner.
			canvas.drawBitmap(resultBitmap, frameRect.left,
					frameRect.top, paint);
		} else {

			// 取景框边框
			paint.setColor(frameColor);
			canvas.drawRect(frameRect.left, 
					frameRect.top, 
					frameRect.right + 1, 
					frameRect.top + 2, 
					paint);
			canvas.drawRect(frameRect.left, 
					frameRect.top + 2, 
					frameRect.left + 2,
					frameRect.bottom - 1, 
					paint);
			canvas.drawRect(frameRect.right - 1, 
					frameRect.top, 
					frameRect.right + 1, 
					frameRect.bottom - 1, 
					paint);
			canvas.drawRect(frameRect.left, 
					frameRect.bottom - 1, 
					frameRect.right + 1, 
					frameRect.bottom + 1, 
					paint);

			paint.setColor(cornerColor);

			// Each corner gets an L-shaped bracket, 15 pixels thick, that starts 30 pixels outside
			// the frame and reaches 40 pixels inside it. With the frame at (100, 100), the
			// top-left vertical arm spans x 70 to 85 and y 70 to 140.
			canvas.drawRect(frameRect.left - 30, 
					frameRect.top - 30, 
					frameRect.left - 15,
					frameRect.top + 40, 
					paint);
			canvas.drawRect(frameRect.left - 30, 
					frameRect.top - 30,
					frameRect.left + 40, 
					frameRect.top - 15, 
					paint);

			canvas.drawRect(frameRect.right - 40, 
					frameRect.top - 30, 
					frameRect.right + 30,
					frameRect.top - 15, 
					paint);
			canvas.drawRect(frameRect.right + 15, 
					frameRect.top - 30,
					frameRect.right + 30, 
					frameRect.top + 40, 
					paint);

			canvas.drawRect(frameRect.left - 30, 
					frameRect.bottom - 40,
					frameRect.left - 15, 
					frameRect.bottom + 30, 
					paint);
			canvas.drawRect(frameRect.left - 30, 
					frameRect.bottom + 15,
					frameRect.left + 40, 
					frameRect.bottom + 30, 
					paint);

			canvas.drawRect(frameRect.right - 40, 
					frameRect.bottom + 15,
					frameRect.right + 30, 
					frameRect.bottom + 30, 
					paint);
			canvas.drawRect(frameRect.right + 15, 
					frameRect.bottom - 40,
					frameRect.right + 30, 
					frameRect.bottom + 30, 
					paint);

			// Draw a "laser scanner" line through the middle to show
			// decoding is active
			paint.setColor(laserColor);

			// scanLineY is an offset from the frame top, so the 3-pixel laser bar moves with the
			// frame wherever the frame sits.
			int middle = frameRect.top + scanLineY;
			canvas.drawRect(frameRect.left + 2, 
					middle, 
					frameRect.right - 1,
					middle + 3, 
					paint);

			// 更新中间那条线的位置
			if (scanLineY < frameRect.height()) {
				// The line moves 6 pixels per frame and wraps once it reaches the frame height.
				// With a height of 300 it visits 0, 6, ..., 300 and then restarts at 0: 51
				// positions, about 5 seconds at the 100 ms interval.
				scanLineY = scanLineY + 6;
			} else {
				scanLineY = 0;
			}

			// 绘制本次和上一次的标记点
			Collection<ResultPoint> currentPossible = possibleResultPoints;
			// The current set is drawn at full size and becomes the previous set, while a fresh
			// set collects new points. When no new points arrived, the previous set is dropped, so
			// old markers vanish on the following frame.
			Collection<ResultPoint> currentLast = lastPossibleResultPoints;
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(ALPHA_OPAQUE);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentPossible) {
					// Point coordinates are offset by the frame's corner, so they are treated as
					// relative to the frame.
					canvas.drawCircle(frameRect.left + point.getX(),
							frameRect.top + point.getY(), 6.0f, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(ALPHA_OPAQUE / 2);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frameRect.left + point.getX(),
							frameRect.top + point.getY(), 3.0f, paint);
				}
			}
			// 按动画间隔只重绘取景框区域
			postInvalidateDelayed(ANIMATION_DELAY_MS, frameRect.left,
					frameRect.top, frameRect.right, frameRect.bottom);
		}
	}
	// ==========================================================================

}
