package com.draneza.boceasypay.saf.view;

/**
 * The long press on a delete key: asks for one deletion every 100 ms until the finger lifts (the
 * release's click sets deleting) or nothing is left before the cursor.
 */
class SelectionWatcher implements Runnable {

	final KeyboardPopup popup;

	SelectionWatcher(KeyboardPopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		while (!popup.deleting && popup.editText.getSelectionStart() > 0) {
			popup.handler.sendEmptyMessage(0);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
