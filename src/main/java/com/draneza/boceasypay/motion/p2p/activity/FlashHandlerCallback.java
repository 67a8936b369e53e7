package com.draneza.boceasypay.motion.p2p.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Runs on the main thread for MoneyFlashAnimationThread: messages 1 to 5 show the image of that
 * number, message 0 hides all five again before the next cycle.
 */
class FlashHandlerCallback implements Handler.Callback {
	final MoneyFlashActivity activity;

	FlashHandlerCallback(MoneyFlashActivity moneyFlashActivity) {
		this.activity = moneyFlashActivity;
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.flashImage1.setVisibility(View.INVISIBLE);
			this.activity.flashImage2.setVisibility(View.INVISIBLE);
			this.activity.flashImage3.setVisibility(View.INVISIBLE);
			this.activity.flashImage4.setVisibility(View.INVISIBLE);
			this.activity.flashImage5.setVisibility(View.INVISIBLE);
			break;
		case 1:
			this.activity.flashImage1.setVisibility(View.VISIBLE);
			break;
		case 2:
			this.activity.flashImage2.setVisibility(View.VISIBLE);
			break;
		case 3:
			this.activity.flashImage3.setVisibility(View.VISIBLE);
			break;
		case 4:
			this.activity.flashImage4.setVisibility(View.VISIBLE);
			break;
		case 5:
			this.activity.flashImage5.setVisibility(View.VISIBLE);
			break;
		default:
			return false;
		}
		return true;
	}
}
