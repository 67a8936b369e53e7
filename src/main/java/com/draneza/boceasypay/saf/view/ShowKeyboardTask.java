package com.draneza.boceasypay.saf.view;

import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * The popup's switch key: raises the system keyboard for the edit text once the popup is gone.
 */
class ShowKeyboardTask extends TimerTask {

	final KeyboardPopup popup;
	final KeyboardEditText editText;

	ShowKeyboardTask(KeyboardPopup popup, KeyboardEditText editText) {
		this.popup = popup;
		this.editText = editText;
	}

	@Override
	public void run() {
		// The Timer runs this on its own thread; the keyboard is raised from the view's thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			editText.post(this);
			return;
		}
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) popup.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}
}
