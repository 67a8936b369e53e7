/*
 * Runs a camera preview and scans for barcodes, announcing each decoded result with a beep and
 * vibration. onResume opens the camera when the preview surface already exists; otherwise
 * surfaceCreated opens it later. Once the camera driver opens, initCamera creates a
 * CaptureHandler, which calls back into handleDecode, getViewfinderView and drawViewfinder.
 * handleDecode stores the text in scanResult, shows a spinner and posts a delayed message to a
 * ScanResultHandler. onPause stops the handler and closes the camera so the next resume starts
 * fresh.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.widget.Button;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.motion.qrcodepay.zxing.camera.CameraManager;
import com.draneza.boceasypay.motion.qrcodepay.zxing.decoding.InactivityTimer;
import com.draneza.boceasypay.motion.qrcodepay.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * This activity opens the camera and scans for barcodes. It draws a
 * viewfinder to help the user place the barcode correctly.
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends Activity implements Callback {

	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	private SurfaceView previewView;
	/**
	 * Set true in surfaceCreated and false in surfaceDestroyed; it tells onResume whether
	 * surfaceCreated will still fire.
	 */
	private boolean hasSurface;
	private com.draneza.boceasypay.motion.qrcodepay.zxing.decoding.CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	protected String scanResult;

	// 振动时长
	private static final long VIBRATE_DURATION = 200L;
	// 音量因子
	private static final float BEEP_VOLUME = 0.10f;

	private String characterSet;

	private Button backButton;
	ProgressDialog progressDialog;
	private Vector<com.google.zxing.BarcodeFormat> decodeFormats;

	/**
	 * Receives the empty message that handleDecode posts two seconds after a decode; what it does
	 * with it lives in ScanResultHandler.
	 */
	private Handler restartPreviewHandler = new ScanResultHandler(this);


	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * 图形码数据处理
	 */
	public void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode) {

		// A decode counts as activity, so the inactivity timer restarts.
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		// 得到图形码的结果：
		scanResult = rawResult.getText();
		progressDialog = ProgressDialog.show(
				this, null, "加载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		restartPreviewHandler.sendMessageDelayed(Message.obtain(), 2000);
		
	}

    public Handler getHandler() {
		return captureHandler;
	}

	/**
	 * 绘制扫描界面
	 */

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);

		// Must run before any CameraManager.get() call, which happens in initCamera and onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new FinishClickListener(this));
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			// The handler is dropped as well as stopped, because initCamera only builds a new one
			// when captureHandler is null.
			captureHandler.quitSynchronously();
			captureHandler = null;

		}
		CameraManager.get().closeDriver();

	}

	@Override
	protected void onResume() {
		super.onResume();

		previewView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceHolder = previewView.getHolder();

		// A surface kept across pause and resume fires no new surfaceCreated, so the camera opens
		// here; otherwise opening waits for the callback.
		if (hasSurface) {

			this.initCamera(surfaceHolder);

		} else {
			surfaceHolder.addCallback(this);

			// Push-buffer surfaces are what camera preview needs on older Android versions.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Neither field is set anywhere else in this class, so CaptureHandler always receives null
		// formats and a null character set.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// In silent or vibrate ringer mode the beep is skipped, but vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		this.initBeepSound();
		vibrate = true;
	}


	private SurfaceHolder surfaceHolder;

	/**
	 * 初始化相机
	 */
	protected void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);

		} catch (IOException ioe) {
			// If the driver fails to open, no CaptureHandler is created, so no decoding happens
			// until the next resume.
			return;
		}catch (RuntimeException e) {
			return;
		}if (captureHandler == null) {
			captureHandler = new com.draneza.boceasypay.motion.qrcodepay.zxing.decoding.CaptureHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps the camera from opening twice for the same surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	protected void initBeepSound() {
		// The player is built lazily, only once, and only when the beep is enabled.
		if (playBeep && mediaPlayer == null) {
			// Points the volume keys at the music stream, the same stream the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
						file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// If loading fails, the player is discarded and playBeepAndVibrate silently skips
				// the sound.
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Attached to the player in initBeepSound.
	 */
	private final OnCompletionListener beepListener = new BeepCompletionListener(this);

	/**
	 * 播放声音以及震动
	 */
	protected void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

}
