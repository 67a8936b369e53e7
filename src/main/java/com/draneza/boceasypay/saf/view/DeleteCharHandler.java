package com.draneza.boceasypay.saf.view;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the main thread: each message from SelectionWatcher deletes the character before the
 * cursor, as one tap on a delete key does.
 */
class DeleteCharHandler extends Handler {

	final KeyboardPopup popup;

	DeleteCharHandler(KeyboardPopup popup) {
		this.popup = popup;
	}

	@Override
	public void handleMessage(Message msg) {
		int start = popup.editText.getSelectionStart();
		if (start > 0) {
			popup.editable.delete(start - 1, start);
		}
	}
}
