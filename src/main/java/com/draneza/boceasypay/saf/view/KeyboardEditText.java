package com.draneza.boceasypay.saf.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Password field that types through its own shuffled KeyboardPopup instead of the system
 * keyboard; the popup's switch key hands over to the system keyboard on request.
 */
public class KeyboardEditText extends EditText {

	private KeyboardPopup keyBoard;

	public KeyboardEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A tap or focus leaves the system keyboard down; only ShowKeyboardTask raises it.
		setShowSoftInputOnFocus(false);
		keyBoard = new KeyboardPopup(context, getResources().getDisplayMetrics().widthPixels,
				ViewGroup.LayoutParams.WRAP_CONTENT, this, getText());
	}

	public KeyboardPopup getKeyBoard() {
		return keyBoard;
	}

	/**
	 * A tap hides the system keyboard and opens the popup at the bottom of the window, on its
	 * letter layer.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP && !keyBoard.isShowing()) {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
			keyBoard.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
			keyBoard.update();
		}
		return handled;
	}

	/**
	 * Moving to another field closes this field's popup.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (!focused) {
			keyBoard.dismiss();
		}
	}
}
