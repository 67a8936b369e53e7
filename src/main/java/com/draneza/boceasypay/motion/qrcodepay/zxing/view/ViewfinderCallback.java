/*
 * Lets a ZXing decoder report candidate points to the viewfinder: each point passed to
 * foundPossibleResultPoint goes to ViewfinderView.addPossibleResultPoint, which only stores it,
 * and the view draws it on its next onDraw.
 */
package com.draneza.boceasypay.motion.qrcodepay.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 标记点回调 
 * 
 */
public final class ViewfinderCallback implements ResultPointCallback {
	// ==========================================================================
	// 成员变量
	private final ViewfinderView viewfinderView;
	// ==========================================================================

	// ==========================================================================
	// 构造函数
	/**
	 * Creates a new instance wrapping the given {@link ViewfinderView}.
	 * 
	 * @param viewfinderView
	 *            The viewfinder view
	 */
	public ViewfinderCallback(ViewfinderView viewfinderView) {
		// A null view is not checked here and would only fail when the first point is reported.
		this.viewfinderView = viewfinderView;
	}
	// ==========================================================================

	// ==========================================================================
	// 给界面绘制标记点
	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinderView.addPossibleResultPoint(point);
	}
	// ==========================================================================

}
