/*
 * Runs the scan loop on the UI thread as a three-state machine. It starts a DecodeThread, asks
 * CameraManager for a preview frame addressed to that thread's handler, and reacts to the
 * decode_succeeded or decode_failed reply. A failure requests the next frame straight away. A
 * success parks the loop in SUCCESS until a restart_preview message arrives. Auto-focus messages
 * keep cycling only while in PREVIEW. quitSynchronously stops preview, ends the decode thread and
 * waits for it.
 */
package com.draneza.boceasypay.motion.qrcodepay.zxing.decoding;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.motion.qrcodepay.paycash.CaptureActivity;
import com.draneza.boceasypay.motion.qrcodepay.zxing.camera.CameraManager;
import com.draneza.boceasypay.motion.qrcodepay.zxing.view.ViewfinderCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * 扫描界面的消息处理: 启动解码线程, 请求预览帧, 把解码结果交给CaptureActivity
 * 
 */
public final class CaptureHandler extends Handler {

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private State state;

	public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(this, decodeFormats, characterSet,
				new ViewfinderCallback(activity.getViewfinderView()));
		decodeThread.start();
		// Starting in SUCCESS lets the guard in restartPreviewAndDecode pass on this first call.
		state = State.SUCCESS;
		// Preview must be on before the first request, because requestPreviewFrame drops requests
		// while not previewing.
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.auto_focus:
			// 预览中则继续对焦
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			}
			break;
		case R.id.restart_preview:
			restartPreviewAndDecode();
			break;
		case R.id.decode_succeeded:
			state = State.SUCCESS;
			// 扫描界面不显示结果图
			activity.handleDecode((Result) message.obj, null);
			break;
		case R.id.decode_failed:
			// 本帧没有解出, 再取一帧
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			break;
		case R.id.return_scan_result:
			activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
			activity.finish();
			break;
		}
	}

	/**
	 * 停止预览, 结束解码线程
	 */
	public void quitSynchronously() {
		// DONE is set first so that a late auto_focus message, which only re-requests in PREVIEW,
		// ends the focus loop.
		state = State.DONE;
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			// Waits until DecodeHandler has quit its Looper; the removals after this discard
			// results that thread posted before it stopped.
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		// Only from SUCCESS, so a restart during PREVIEW cannot put a second frame request in
		// flight.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			activity.drawViewfinder();
		}
	}
}
