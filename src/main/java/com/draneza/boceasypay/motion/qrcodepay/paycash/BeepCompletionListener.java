/*
 * Rewinds a MediaPlayer to position zero when playback completes, so a later start plays the clip
 * from its beginning.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.media.MediaPlayer;

/**
 * 媒体播放完成监听器，播放完成后回到开头
 */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
	final CaptureActivity activity;

	BeepCompletionListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}
}
