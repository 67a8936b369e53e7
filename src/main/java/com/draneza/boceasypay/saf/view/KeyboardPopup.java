/*
 * Shows an on-screen keyboard in a PopupWindow with a digit layer, a letter layer and a symbol
 * layer, and shuffles the digit, letter and symbol keys into a new random order each time a popup
 * is constructed. The constructor inflates the layout, fills the button fields in findViews,
 * labels the keys in initLayout and registers this object as listener, in that order, because the
 * later steps use the fields the first one fills. Each press goes through onClick, which inserts
 * the key's current label at the cursor of the given KeyboardEditText into the given Editable,
 * deletes the character before the cursor, flips letter case, swaps layers or dismisses the popup.
 * Long presses on the three delete keys start a SelectionWatcher thread, and the switch key
 * dismisses the popup and runs a ShowKeyboardTask after a 300 ms timer delay.
 */
package com.draneza.boceasypay.saf.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.draneza.boceasypay.R;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One object listens for clicks and long clicks on every key and dispatches on the view id, so a
 * new key needs a field, a lookup in findViews, a registration in setClickListeners and a case in
 * onClick.
 */
public class KeyboardPopup extends PopupWindow implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Root of the inflated keyboard_layers layout; every layer and key is looked up from it in
	 * findViews.
	 */
	private View contentView;
	/**
	 * Each layer switch in onClick hides one of these three and shows another, leaving the third
	 * as it was; update() forces the letter layer to show and hides the other two.
	 */
	private LinearLayout layerDigit;
	private LinearLayout layerCharLow;
	private LinearLayout layerSymbol;
	// digit layout
	private Button digitColumnOne1;
	private Button digitColumnOne2;
	private Button digitColumnOne3;
	private Button digitColumnOne4;
	/**
	 * Switches from the digit layer to the letter layer instead of typing its label.
	 */
	private Button digitToAbc;
	private Button digitDig1;
	private Button digitDig2;
	private Button digitDig3;
	private Button digitColumnTwo4;
	private Button digitDig4;
	private Button digitDig5;
	private Button digitDig6;
	private Button digitDig7;
	private Button digitDig8;
	private Button digitDig9;
	private Button digitDigA;
	/**
	 * Inserts a literal space, not its label.
	 */
	private Button digitSpace;
	/**
	 * Registered for both click (delete one character) and long click (start repeated deletion),
	 * like the two other delete keys.
	 */
	private Button digitDelete;
	private Button digitColumnFive2;
	private Button digitColumnFive3;
	private Button digitToSymbol;
	// lowercase letter layout
	private Button lowCharRowOne1;
	private Button lowCharRowOne2;
	private Button lowCharRowOne3;
	private Button lowCharRowOne4;
	private Button lowCharRowOne5;
	private Button lowCharRowOne6;
	private Button lowCharRowOne7;
	private Button lowCharRowOne8;
	private Button lowCharRowOne9;
	private Button lowCharRowOneA;
	private Button lowCharRowTwo1;
	private Button lowCharRowTwo2;
	private Button lowCharRowTwo3;
	private Button lowCharRowTwo4;
	private Button lowCharRowTwo5;
	private Button lowCharRowTwo6;
	private Button lowCharRowTwo7;
	private Button lowCharRowTwo8;
	private Button lowCharRowTwo9;
	private Button lowCharRowThree1;
	private Button lowCharRowThree2;
	private Button lowCharRowThree3;
	private Button lowCharRowThree4;
	private Button lowCharRowThree5;
	private Button lowCharRowThree6;
	private Button lowCharRowThree7;
	/**
	 * Caps key: toggles every letter key between lowerLetters and upperLetters and changes its own
	 * background.
	 */
	private Button lowCharRowThreeSwitch;
	private Button lowCharRowThreeDelete;
	/**
	 * Row-four keys 1 and 3 switch layers and key 2 inserts a space; only the labels of keys 1 and
	 * 3 are set in initLayout.
	 */
	private Button lowCharRowFour1;
	private Button lowCharRowFour2;
	private Button lowCharRowFour3;
	// symbol layout
	private Button symbolRowOne1;
	private Button symbolRowOne2;
	private Button symbolRowOne3;
	private Button symbolRowOne4;
	private Button symbolRowOne5;
	private Button symbolRowOne6;
	private Button symbolRowOne7;
	private Button symbolRowOne8;
	private Button symbolRowOne9;
	private Button symbolRowOneA;
	private Button symbolRowTwo1;
	private Button symbolRowTwo2;
	private Button symbolRowTwo3;
	private Button symbolRowTwo4;
	private Button symbolRowTwo5;
	private Button symbolRowTwo6;
	private Button symbolRowTwo7;
	private Button symbolRowTwo8;
	private Button symbolRowTwo9;
	private Button symbolRowTwoA;
	private Button symbolRowThree1;
	private Button symbolRowThree2;
	private Button symbolRowThree3;
	private Button symbolRowThree4;
	private Button symbolRowThree5;
	private Button symbolRowThree6;
	private Button symbolRowThree7;
	private Button symbolRowThree8;
	private Button symbolRowThreeDelete;
	private Button symbolRowFour1;
	private Button symbolRowFour2;
	private Button symbolRowFour3;
	// bottom layout
	private Button keyBtnCancel;
	/**
	 * Confirm and cancel both only dismiss the popup; text is already written into the Editable as
	 * each key is pressed.
	 */
	private Button keyBtnConfirm;
	private Button keyBtnSwitchImm;

	/**
	 * digitOrder[k] is the digit shown on the k-th digit key, digitDig1 through digitDigA; the
	 * empty array made in the constructor is replaced by initLayout.
	 */
	private int[] digitOrder;
	/**
	 * Shuffled 'a'..'z', one letter per letter key in row order; upperLetters holds the same
	 * letters at the same positions in upper case, so toggling caps changes case without moving
	 * any letter.
	 */
	private char[] lowerLetters;
	private char[] upperLetters;
	/**
	 * The 28 symbols placed on the 28 symbol keys (10 in row one, 10 in row two, 8 in row three);
	 * symbolOrder picks which symbol goes to which key, so adding a symbol also needs a key and a
	 * line in setSymbolLabels.
	 */
	private String symbolChars[] = { "(", ")", "'", "%", "-", "_", "{", "^",
			"}", "~", "$", "￥", "=", ";", "|", "#", "+", "<", ">", "&", "*", ".",
			"!", "@", "[", "]", "\\", "\"" };
	/**
	 * A permutation of 0..symbolChars.length-1; symbolOrder[k] indexes symbolChars for the k-th
	 * symbol key.
	 */
	private int[] symbolOrder;
	/**
	 * Starts false, matching the lowercase labels set in initLayout; reset to false whenever the
	 * user leaves the letter layer through its digit-layer key.
	 */
	private boolean capsOn = false;

	/**
	 * The cursor position is read from editText but text is written to editable, so both are
	 * expected to refer to the same text buffer.
	 */
	Context context;
	Editable editable;
	KeyboardEditText editText;

	/**
	 * Width and height are passed straight to the PopupWindow; the key layout is shuffled once
	 * here, so a new order needs a new popup.
	 */
	public KeyboardPopup(Context context, int width, int height,
			KeyboardEditText editText, Editable editable) {
		super(context);
		digitOrder = new int[10];
		lowerLetters = new char[26];
		upperLetters = new char[26];
		// symbolChars is already filled here because field initializers run before the constructor
		// body.
		symbolOrder = new int[symbolChars.length];
		this.context = context;
		this.editable = editable;
		this.editText = editText;
		// Inflated with no parent; setContentView then makes it the popup's content.
		contentView = View.inflate(context, R.layout.keyboard_layers, null);
		setContentView(contentView);
		setWidth(width);
		setHeight(height);
		// findViews must come first: initLayout and setClickListeners dereference the button
		// fields it assigns and would throw on null otherwise.
		findViews();
		initLayout();
		setClickListeners();
	}

	/**
	 * Looks up every layer and key by id; a view id missing from the layout leaves its field null,
	 * and the first setText or setOnClickListener on it throws.
	 */
	private void findViews() {
		// find views for digit layout
		layerDigit = (LinearLayout) contentView.findViewById(R.id.layer_digit);
		layerCharLow = (LinearLayout) contentView
				.findViewById(R.id.layer_char_low);
		layerSymbol = (LinearLayout) contentView
				.findViewById(R.id.layer_symbol);

		digitColumnOne1 = (Button) contentView
				.findViewById(R.id.digit_column_one_1);
		digitColumnOne2 = (Button) contentView
				.findViewById(R.id.digit_column_one_2);
		digitColumnOne3 = (Button) contentView
				.findViewById(R.id.digit_column_one_3);
		digitColumnOne4 = (Button) contentView
				.findViewById(R.id.digit_column_one_4);
		digitToAbc = (Button) contentView.findViewById(R.id.digit_to_abc);
		digitDig1 = (Button) contentView.findViewById(R.id.digit_dig_1);
		digitDig2 = (Button) contentView.findViewById(R.id.digit_dig_2);
		digitDig3 = (Button) contentView.findViewById(R.id.digit_dig_3);
		digitColumnTwo4 = (Button) contentView
				.findViewById(R.id.digit_column_two_4);
		digitDig4 = (Button) contentView.findViewById(R.id.digit_dig_4);
		digitDig5 = (Button) contentView.findViewById(R.id.digit_dig_5);
		digitDig6 = (Button) contentView.findViewById(R.id.digit_dig_6);
		digitDig7 = (Button) contentView.findViewById(R.id.digit_dig_7);
		digitDig8 = (Button) contentView.findViewById(R.id.digit_dig_8);
		digitDig9 = (Button) contentView.findViewById(R.id.digit_dig_9);
		digitDigA = (Button) contentView.findViewById(R.id.digit_dig_A);
		digitSpace = (Button) contentView.findViewById(R.id.digit_space);
		digitDelete = (Button) contentView.findViewById(R.id.digit_delete);

		digitColumnFive2 = (Button) contentView
				.findViewById(R.id.digit_column_five_2);
		digitColumnFive3 = (Button) contentView
				.findViewById(R.id.digit_column_five_3);
		digitToSymbol = (Button) contentView.findViewById(R.id.digit_to_symbol);

		// find views for lowercase character layout
		lowCharRowOne1 = (Button) contentView
				.findViewById(R.id.low_char_row_one_1);
		lowCharRowOne2 = (Button) contentView
				.findViewById(R.id.low_char_row_one_2);
		lowCharRowOne3 = (Button) contentView
				.findViewById(R.id.low_char_row_one_3);
		lowCharRowOne4 = (Button) contentView
				.findViewById(R.id.low_char_row_one_4);
		lowCharRowOne5 = (Button) contentView
				.findViewById(R.id.low_char_row_one_5);
		lowCharRowOne6 = (Button) contentView
				.findViewById(R.id.low_char_row_one_6);
		lowCharRowOne7 = (Button) contentView
				.findViewById(R.id.low_char_row_one_7);
		lowCharRowOne8 = (Button) contentView
				.findViewById(R.id.low_char_row_one_8);
		lowCharRowOne9 = (Button) contentView
				.findViewById(R.id.low_char_row_one_9);
		lowCharRowOneA = (Button) contentView
				.findViewById(R.id.low_char_row_one_A);
		lowCharRowTwo1 = (Button) contentView
				.findViewById(R.id.low_char_row_two_1);
		lowCharRowTwo2 = (Button) contentView
				.findViewById(R.id.low_char_row_two_2);
		lowCharRowTwo3 = (Button) contentView
				.findViewById(R.id.low_char_row_two_3);
		lowCharRowTwo4 = (Button) contentView
				.findViewById(R.id.low_char_row_two_4);
		lowCharRowTwo5 = (Button) contentView
				.findViewById(R.id.low_char_row_two_5);
		lowCharRowTwo6 = (Button) contentView
				.findViewById(R.id.low_char_row_two_6);
		lowCharRowTwo7 = (Button) contentView
				.findViewById(R.id.low_char_row_two_7);
		lowCharRowTwo8 = (Button) contentView
				.findViewById(R.id.low_char_row_two_8);
		lowCharRowTwo9 = (Button) contentView
				.findViewById(R.id.low_char_row_two_9);
		lowCharRowThreeSwitch = (Button) contentView
				.findViewById(R.id.low_char_row_three_switch);
		lowCharRowThreeDelete = (Button) contentView
				.findViewById(R.id.low_char_row_three_delete);
		lowCharRowThree1 = (Button) contentView
				.findViewById(R.id.low_char_row_three_1);
		lowCharRowThree2 = (Button) contentView
				.findViewById(R.id.low_char_row_three_2);
		lowCharRowThree3 = (Button) contentView
				.findViewById(R.id.low_char_row_three_3);
		lowCharRowThree4 = (Button) contentView
				.findViewById(R.id.low_char_row_three_4);
		lowCharRowThree5 = (Button) contentView
				.findViewById(R.id.low_char_row_three_5);
		lowCharRowThree6 = (Button) contentView
				.findViewById(R.id.low_char_row_three_6);
		lowCharRowThree7 = (Button) contentView
				.findViewById(R.id.low_char_row_three_7);
		lowCharRowFour1 = (Button) contentView
				.findViewById(R.id.low_char_row_four_1);
		lowCharRowFour2 = (Button) contentView
				.findViewById(R.id.low_char_row_four_2);
		lowCharRowFour3 = (Button) contentView
				.findViewById(R.id.low_char_row_four_3);

		// find symbol layout views
		symbolRowOne1 = (Button) contentView.findViewById(R.id.symbol_row_one_1);
		symbolRowOne2 = (Button) contentView.findViewById(R.id.symbol_row_one_2);
		symbolRowOne3 = (Button) contentView.findViewById(R.id.symbol_row_one_3);
		symbolRowOne4 = (Button) contentView.findViewById(R.id.symbol_row_one_4);
		symbolRowOne5 = (Button) contentView.findViewById(R.id.symbol_row_one_5);
		symbolRowOne6 = (Button) contentView.findViewById(R.id.symbol_row_one_6);
		symbolRowOne7 = (Button) contentView.findViewById(R.id.symbol_row_one_7);
		symbolRowOne8 = (Button) contentView.findViewById(R.id.symbol_row_one_8);
		symbolRowOne9 = (Button) contentView.findViewById(R.id.symbol_row_one_9);
		symbolRowOneA = (Button) contentView.findViewById(R.id.symbol_row_one_A);
		symbolRowTwo1 = (Button) contentView.findViewById(R.id.symbol_row_two_1);
		symbolRowTwo2 = (Button) contentView.findViewById(R.id.symbol_row_two_2);
		symbolRowTwo3 = (Button) contentView.findViewById(R.id.symbol_row_two_3);
		symbolRowTwo4 = (Button) contentView.findViewById(R.id.symbol_row_two_4);
		symbolRowTwo5 = (Button) contentView.findViewById(R.id.symbol_row_two_5);
		symbolRowTwo6 = (Button) contentView.findViewById(R.id.symbol_row_two_6);
		symbolRowTwo7 = (Button) contentView.findViewById(R.id.symbol_row_two_7);
		symbolRowTwo8 = (Button) contentView.findViewById(R.id.symbol_row_two_8);
		symbolRowTwo9 = (Button) contentView.findViewById(R.id.symbol_row_two_9);
		symbolRowTwoA = (Button) contentView.findViewById(R.id.symbol_row_two_A);
		symbolRowThree1 = (Button) contentView
				.findViewById(R.id.symbol_row_three_1);
		symbolRowThree2 = (Button) contentView
				.findViewById(R.id.symbol_row_three_2);
		symbolRowThree3 = (Button) contentView
				.findViewById(R.id.symbol_row_three_3);
		symbolRowThree4 = (Button) contentView
				.findViewById(R.id.symbol_row_three_4);
		symbolRowThree5 = (Button) contentView
				.findViewById(R.id.symbol_row_three_5);
		symbolRowThree6 = (Button) contentView
				.findViewById(R.id.symbol_row_three_6);
		symbolRowThree7 = (Button) contentView
				.findViewById(R.id.symbol_row_three_7);
		symbolRowThree8 = (Button) contentView
				.findViewById(R.id.symbol_row_three_8);
		symbolRowThreeDelete = (Button) contentView
				.findViewById(R.id.symbol_row_three_delete);
		symbolRowFour1 = (Button) contentView
				.findViewById(R.id.symbol_row_four_1);
		symbolRowFour2 = (Button) contentView
				.findViewById(R.id.symbol_row_four_2);
		symbolRowFour3 = (Button) contentView
				.findViewById(R.id.symbol_row_four_3);

		// find bottom-half layout views
		keyBtnCancel = (Button) contentView.findViewById(R.id.key_btn_cancel);
		keyBtnConfirm = (Button) contentView.findViewById(R.id.key_btn_confirm);
		keyBtnSwitchImm = (Button) contentView
				.findViewById(R.id.key_btn_switch_imm);

	}

	/**
	 * Runs ShowKeyboardTask once, 300 ms later, on the Timer's own background thread rather than
	 * the UI thread; onClick calls it right after dismiss().
	 */
	private void scheduleSwitch(KeyboardEditText editText) {
		final Timer timer = new Timer();
		final ShowKeyboardTask task = new ShowKeyboardTask(this, editText);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					// Cancelling in finally ends the Timer's thread after the single run, even if
					// the task throws.
					timer.cancel();
				}
			}
		}, 300);// 延时300ms后执行，1000ms=1s
	}

	/**
	 * Inserts at the selection start; for example with text "ab" and the cursor at 1, pressing a
	 * key labelled "5" gives "a5b".
	 */
	private void insertText(String str) {
		int idx = editText.getSelectionStart();
		// With a range selected, the text goes in front of the selection and the selected text is
		// kept, not replaced.
		editable.insert(idx, str);
	}

	// Set every label on the letter layout
	private void setLowerLabels(char[] labels) {
		lowCharRowOne1.setText(labels[0] + "");
		lowCharRowOne2.setText(labels[1] + "");
		lowCharRowOne3.setText(labels[2] + "");
		lowCharRowOne4.setText(labels[3] + "");
		lowCharRowOne5.setText(labels[4] + "");
		lowCharRowOne6.setText(labels[5] + "");
		lowCharRowOne7.setText(labels[6] + "");
		lowCharRowOne8.setText(labels[7] + "");
		lowCharRowOne9.setText(labels[8] + "");
		lowCharRowOneA.setText(labels[9] + "");
		lowCharRowTwo1.setText(labels[10] + "");
		lowCharRowTwo2.setText(labels[11] + "");
		lowCharRowTwo3.setText(labels[12] + "");
		lowCharRowTwo4.setText(labels[13] + "");
		lowCharRowTwo5.setText(labels[14] + "");
		lowCharRowTwo6.setText(labels[15] + "");
		lowCharRowTwo7.setText(labels[16] + "");
		lowCharRowTwo8.setText(labels[17] + "");
		lowCharRowTwo9.setText(labels[18] + "");
		lowCharRowThree1.setText(labels[19] + "");
		lowCharRowThree2.setText(labels[20] + "");
		lowCharRowThree3.setText(labels[21] + "");
		lowCharRowThree4.setText(labels[22] + "");
		lowCharRowThree5.setText(labels[23] + "");
		lowCharRowThree6.setText(labels[24] + "");
		lowCharRowThree7.setText(labels[25] + "");
	}

	/**
	 * Shows each int as its decimal string; labels needs at least 10 entries, one per digit key.
	 */
	private void setDigitLabels(int[] labels) {
		digitDig1.setText(labels[0] + "");
		digitDig2.setText(labels[1] + "");
		digitDig3.setText(labels[2] + "");
		digitDig4.setText(labels[3] + "");
		digitDig5.setText(labels[4] + "");
		digitDig6.setText(labels[5] + "");
		digitDig7.setText(labels[6] + "");
		digitDig8.setText(labels[7] + "");
		digitDig9.setText(labels[8] + "");
		digitDigA.setText(labels[9] + "");
	}

	/**
	 * Builds a random permutation of 0..length-1 by rejection: for each slot it draws random
	 * values until one is not yet in result. Because result starts filled with zeros, 0 would
	 * always look taken, so checkZero accepts the first 0 drawn by leaving that slot at its
	 * default 0. Example with length 3: draw 2, accepted into [2,0,0]; draw 0, accepted once, slot
	 * 1 stays 0; draw 2 again, rejected; draw 1, accepted, giving [2,0,1].
	 */
	private int[] randomPermutation(int length) {
		Random r = new Random();
		int[] result = new int[length];

		int i, j;
		boolean flag, checkZero = true;
		flag = true;
		for (i = 0; i < length; i++) {
			flag = true;// 每次换下一个数时，标记要重新设为true
			while (flag) {
				int num = r.nextInt(length);
				// 判断数字0是否存在，若有，下次不再判断
				if (num == 0 && checkZero) {
					// After this, a drawn 0 matches the zeros in result and is redrawn, so 0
					// appears once only.
					checkZero = false;
					flag = false;
					break;
				}
				// Scans the whole array, unfilled slots included; flag ends true on a match
				// (redraw) and false when no entry equals num.
				for (j = 0; j < result.length; j++) {
					if (num == result[j]) {
						flag = true;
						break;
					} else {
						flag = false;
					}
				}
				if (false == flag) {
					result[i] = num;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Fixed punctuation keys get their labels first; then the shuffled digits, letters and symbols
	 * are generated and pushed onto the keys.
	 */
	private void initLayout() {
		// initialize digit layer
		digitColumnOne1.setText("/");
		digitColumnOne2.setText("?");
		digitColumnOne3.setText("!");
		digitColumnOne4.setText(":");
		digitColumnTwo4.setText("@");
		digitColumnFive2.setText(",");
		digitColumnFive3.setText(".");
		// initialize center bottom-half button layout
		lowCharRowFour1.setText(".?123");
		lowCharRowFour3.setText("#=+");

		// Both calls draw fresh Random instances, so each popup gets an independent order.
		digitOrder = randomPermutation(10);
		symbolOrder = randomPermutation(symbolChars.length);
		lowerLetters = shuffleLetters();
		// Must follow shuffleLetters: the upper-case array is derived position by position from
		// the shuffled lower-case one.
		upperLetters = toUpperLetters(lowerLetters);
		setDigitLabels(digitOrder);
		setLowerLabels(lowerLetters);
		setSymbolLabels(symbolOrder);
		// The fade animation style applies to later show and dismiss calls of this popup.
		setAnimationStyle(R.style.AnimationFade);
	}

	/**
	 * order must have 28 entries, each a valid index into symbolChars;
	 * randomPermutation(symbolChars.length) gives exactly that for the 28-symbol array.
	 */
	private void setSymbolLabels(int[] order) {
		symbolRowOne1.setText(symbolChars[order[0]]);
		symbolRowOne2.setText(symbolChars[order[1]]);
		symbolRowOne3.setText(symbolChars[order[2]]);
		symbolRowOne4.setText(symbolChars[order[3]]);
		symbolRowOne5.setText(symbolChars[order[4]]);
		symbolRowOne6.setText(symbolChars[order[5]]);
		symbolRowOne7.setText(symbolChars[order[6]]);
		symbolRowOne8.setText(symbolChars[order[7]]);
		symbolRowOne9.setText(symbolChars[order[8]]);
		symbolRowOneA.setText(symbolChars[order[9]]);
		symbolRowTwo1.setText(symbolChars[order[10]]);
		symbolRowTwo2.setText(symbolChars[order[11]]);
		symbolRowTwo3.setText(symbolChars[order[12]]);
		symbolRowTwo4.setText(symbolChars[order[13]]);
		symbolRowTwo5.setText(symbolChars[order[14]]);
		symbolRowTwo6.setText(symbolChars[order[15]]);
		symbolRowTwo7.setText(symbolChars[order[16]]);
		symbolRowTwo8.setText(symbolChars[order[17]]);
		symbolRowTwo9.setText(symbolChars[order[18]]);
		symbolRowTwoA.setText(symbolChars[order[19]]);
		symbolRowThree1.setText(symbolChars[order[20]]);
		symbolRowThree2.setText(symbolChars[order[21]]);
		symbolRowThree3.setText(symbolChars[order[22]]);
		symbolRowThree4.setText(symbolChars[order[23]]);
		symbolRowThree5.setText(symbolChars[order[24]]);
		symbolRowThree6.setText(symbolChars[order[25]]);
		symbolRowThree7.setText(symbolChars[order[26]]);
		symbolRowThree8.setText(symbolChars[order[27]]);
	}

	/**
	 * Subtracting 32 maps ASCII 'a'..'z' to 'A'..'Z', for example 'k' (107) to 'K' (75); low must
	 * hold lower-case ASCII letters and at most 26 of them, the size of upper.
	 */
	private char[] toUpperLetters(char[] low) {
		char[] upper = new char[26];
		for (int i = 0; i < low.length; i++)
			upper[i] = (char) (low[i] - 32);
		return upper;
	}

	/**
	 * Every key that onClick handles is registered here; only the three delete keys also get the
	 * long-click listener.
	 */
	private void setClickListeners() {
		digitColumnOne1.setOnClickListener(this);
		digitColumnOne2.setOnClickListener(this);
		digitColumnOne3.setOnClickListener(this);
		digitColumnOne4.setOnClickListener(this);
		digitToAbc.setOnClickListener(this);
		digitDig1.setOnClickListener(this);
		digitDig2.setOnClickListener(this);
		digitDig3.setOnClickListener(this);
		digitColumnTwo4.setOnClickListener(this);
		digitDig4.setOnClickListener(this);
		digitDig5.setOnClickListener(this);
		digitDig6.setOnClickListener(this);
		digitDig7.setOnClickListener(this);
		digitDig8.setOnClickListener(this);
		digitDig9.setOnClickListener(this);
		digitDigA.setOnClickListener(this);
		digitSpace.setOnClickListener(this);
		digitDelete.setOnClickListener(this);
		digitDelete.setOnLongClickListener(this);

		digitColumnFive2.setOnClickListener(this);
		digitColumnFive3.setOnClickListener(this);
		digitToSymbol.setOnClickListener(this);

		lowCharRowOne1.setOnClickListener(this);
		lowCharRowOne2.setOnClickListener(this);
		lowCharRowOne3.setOnClickListener(this);
		lowCharRowOne4.setOnClickListener(this);
		lowCharRowOne5.setOnClickListener(this);
		lowCharRowOne6.setOnClickListener(this);
		lowCharRowOne7.setOnClickListener(this);
		lowCharRowOne8.setOnClickListener(this);
		lowCharRowOne9.setOnClickListener(this);
		lowCharRowOneA.setOnClickListener(this);
		lowCharRowTwo1.setOnClickListener(this);
		lowCharRowTwo2.setOnClickListener(this);
		lowCharRowTwo3.setOnClickListener(this);
		lowCharRowTwo4.setOnClickListener(this);
		lowCharRowTwo5.setOnClickListener(this);
		lowCharRowTwo6.setOnClickListener(this);
		lowCharRowTwo7.setOnClickListener(this);
		lowCharRowTwo8.setOnClickListener(this);
		lowCharRowTwo9.setOnClickListener(this);
		lowCharRowThree1.setOnClickListener(this);
		lowCharRowThree2.setOnClickListener(this);
		lowCharRowThree3.setOnClickListener(this);
		lowCharRowThree4.setOnClickListener(this);
		lowCharRowThree5.setOnClickListener(this);
		lowCharRowThree6.setOnClickListener(this);
		lowCharRowThree7.setOnClickListener(this);
		lowCharRowFour1.setOnClickListener(this);
		lowCharRowFour3.setOnClickListener(this);
		lowCharRowFour2.setOnClickListener(this);
		lowCharRowThreeSwitch.setOnClickListener(this);
		lowCharRowThreeDelete.setOnClickListener(this);
		lowCharRowThreeDelete.setOnLongClickListener(this);

		symbolRowOne1.setOnClickListener(this);
		symbolRowOne2.setOnClickListener(this);
		symbolRowOne3.setOnClickListener(this);
		symbolRowOne4.setOnClickListener(this);
		symbolRowOne5.setOnClickListener(this);
		symbolRowOne6.setOnClickListener(this);
		symbolRowOne7.setOnClickListener(this);
		symbolRowOne8.setOnClickListener(this);
		symbolRowOne9.setOnClickListener(this);
		symbolRowOneA.setOnClickListener(this);
		symbolRowTwo1.setOnClickListener(this);
		symbolRowTwo2.setOnClickListener(this);
		symbolRowTwo3.setOnClickListener(this);
		symbolRowTwo4.setOnClickListener(this);
		symbolRowTwo5.setOnClickListener(this);
		symbolRowTwo6.setOnClickListener(this);
		symbolRowTwo7.setOnClickListener(this);
		symbolRowTwo8.setOnClickListener(this);
		symbolRowTwo9.setOnClickListener(this);
		symbolRowTwoA.setOnClickListener(this);
		symbolRowThree1.setOnClickListener(this);
		symbolRowThree2.setOnClickListener(this);
		symbolRowThree3.setOnClickListener(this);
		symbolRowThree4.setOnClickListener(this);
		symbolRowThree5.setOnClickListener(this);
		symbolRowThree6.setOnClickListener(this);
		symbolRowThree7.setOnClickListener(this);
		symbolRowThree8.setOnClickListener(this);
		symbolRowThreeDelete.setOnClickListener(this);
		symbolRowThreeDelete.setOnLongClickListener(this);
		symbolRowFour1.setOnClickListener(this);
		symbolRowFour3.setOnClickListener(this);
		symbolRowFour2.setOnClickListener(this);

		keyBtnCancel.setOnClickListener(this);
		keyBtnSwitchImm.setOnClickListener(this);
		keyBtnConfirm.setOnClickListener(this);
	}

	/**
	 * Shuffles the 26 lower-case letters with the same rejection approach as randomPermutation,
	 * drawing character codes 97..122, that is 'a'..'z'.
	 */
	private char[] shuffleLetters() {
		Random r = new Random();
		char[] letters = new char[26];

		int i, j;
		boolean flag, checkZero = true;
		flag = true;
		for (i = 0; i < letters.length; i++) {
			flag = true;// 每次换下一个数时，标记要重新设为true
			while (flag) {
				int num = r.nextInt(26) + 97;
				// 判断数字0是否存在，若有，下次不再判断
				if (num == 0 && checkZero) {
					checkZero = false;
					flag = false;
					break;
				}
				// The duplicate check works on codes: unfilled slots hold 0, which never equals a
				// drawn code, so only letters already placed cause a redraw.
				for (j = 0; j < letters.length; j++) {
					if (num == letters[j]) {
						flag = true;
						break;
					} else {
						flag = false;
					}
				}
				if (false == flag) {
					letters[i] = (char) num;
					break;
				}
			}
		}
		return letters;
	}

	/**
	 * Created with this popup during construction, before the constructor body runs; it and
	 * deleting are package-visible fields.
	 */
	Handler handler = new DeleteCharHandler(this);
	/**
	 * Set to true by every short press of a delete key and to false when a long press starts.
	 */
	boolean deleting = false;

	/**
	 * Clears deleting before starting the watcher thread, so the thread begins with the flag
	 * false.
	 */
	private void startLongDelete() {
		deleting = false;

		// A plain new thread per long press; a second long press starts another one.
		new Thread(new SelectionWatcher(KeyboardPopup.this)).start();
	}

	/**
	 * Text keys insert their current label, so the shuffled order and the caps state decide what
	 * is typed without any mapping table here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) { // digit layout
		case R.id.digit_column_one_1:
			insertText(digitColumnOne1.getText().toString());
			break;
		case R.id.digit_column_one_2:
			insertText(digitColumnOne2.getText().toString());
			break;
		case R.id.digit_column_one_3:
			insertText(digitColumnOne3.getText().toString());
			break;
		case R.id.digit_column_one_4:
			insertText(digitColumnOne4.getText().toString());
			break;
		case R.id.digit_to_abc:
			layerDigit.setVisibility(View.GONE); // 切换至字母
			layerCharLow.setVisibility(View.VISIBLE);
			break;
		case R.id.digit_dig_1:
			insertText(digitDig1.getText().toString());
			break;
		case R.id.digit_dig_2:
			insertText(digitDig2.getText().toString());
			break;
		case R.id.digit_dig_3:
			insertText(digitDig3.getText().toString());
			break;
		case R.id.digit_column_two_4:
			insertText(digitColumnTwo4.getText().toString());
			break;
		case R.id.digit_dig_4:
			insertText(digitDig4.getText().toString());
			break;
		case R.id.digit_dig_5:
			insertText(digitDig5.getText().toString());
			break;
		case R.id.digit_dig_6:
			insertText(digitDig6.getText().toString());
			break;
		case R.id.digit_dig_7:
			insertText(digitDig7.getText().toString());
			break;
		case R.id.digit_dig_8:
			insertText(digitDig8.getText().toString());
			break;
		case R.id.digit_dig_9:
			insertText(digitDig9.getText().toString());
			break;
		case R.id.digit_dig_A:
			insertText(digitDigA.getText().toString());
			break;
		case R.id.digit_space:
			insertText(" ");
			break;
		case R.id.digit_delete:
			// Delete removes the one character before the selection start; at the start of the
			// text the range begins at -1, and any exception from delete is caught and printed so
			// the click ends without effect.
			deleting = true;
			try {
				editable.delete(editText.getSelectionStart() - 1,
						editText.getSelectionStart());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.digit_column_five_2:

			insertText(digitColumnFive2.getText().toString());
			break;
		case R.id.digit_column_five_3:

			insertText(digitColumnFive3.getText().toString());
			break;
		case R.id.digit_to_symbol:
			layerDigit.setVisibility(View.GONE);
			layerSymbol.setVisibility(View.VISIBLE);
			break;

		// lowercase letter layout
		case R.id.low_char_row_one_1:
			insertText(lowCharRowOne1.getText().toString());
			break;
		case R.id.low_char_row_one_2:
			insertText(lowCharRowOne2.getText().toString());
			break;
		case R.id.low_char_row_one_3:
			insertText(lowCharRowOne3.getText().toString());
			break;
		case R.id.low_char_row_one_4:
			insertText(lowCharRowOne4.getText().toString());
			break;
		case R.id.low_char_row_one_5:
			insertText(lowCharRowOne5.getText().toString());
			break;
		case R.id.low_char_row_one_6:
			insertText(lowCharRowOne6.getText().toString());
			break;
		case R.id.low_char_row_one_7:
			insertText(lowCharRowOne7.getText().toString());
			break;
		case R.id.low_char_row_one_8:
			insertText(lowCharRowOne8.getText().toString());
			break;
		case R.id.low_char_row_one_9:
			insertText(lowCharRowOne9.getText().toString());
			break;
		case R.id.low_char_row_one_A:
			insertText(lowCharRowOneA.getText().toString());
			break;
		case R.id.low_char_row_two_1:
			insertText(lowCharRowTwo1.getText().toString());
			break;
		case R.id.low_char_row_two_2:
			insertText(lowCharRowTwo2.getText().toString());
			break;
		case R.id.low_char_row_two_3:
			insertText(lowCharRowTwo3.getText().toString());
			break;
		case R.id.low_char_row_two_4:
			insertText(lowCharRowTwo4.getText().toString());
			break;
		case R.id.low_char_row_two_5:
			insertText(lowCharRowTwo5.getText().toString());
			break;
		case R.id.low_char_row_two_6:
			insertText(lowCharRowTwo6.getText().toString());
			break;
		case R.id.low_char_row_two_7:
			insertText(lowCharRowTwo7.getText().toString());
			break;
		case R.id.low_char_row_two_8:
			insertText(lowCharRowTwo8.getText().toString());
			break;
		case R.id.low_char_row_two_9:
			insertText(lowCharRowTwo9.getText().toString());
			break;
		// Swaps all letter labels in place; the letter keys then insert the upper-case labels
		// until the key is pressed again.
		case R.id.low_char_row_three_switch:
			if (!capsOn) {
				setLowerLabels(upperLetters);
				lowCharRowThreeSwitch.setBackgroundResource(R.drawable.key_switch_caps);
				capsOn = true;
			} else { // when caps on, pressing it sets everything to
						// lowercase
				setLowerLabels(lowerLetters);
				lowCharRowThreeSwitch.setBackgroundResource(R.drawable.key_switch_low);
				capsOn = false;
			}
			break;
		case R.id.low_char_row_three_1:
			insertText(lowCharRowThree1.getText().toString());
			break;
		case R.id.low_char_row_three_2:
			insertText(lowCharRowThree2.getText().toString());
			break;
		case R.id.low_char_row_three_3:
			insertText(lowCharRowThree3.getText().toString());
			break;
		case R.id.low_char_row_three_4:
			insertText(lowCharRowThree4.getText().toString());
			break;
		case R.id.low_char_row_three_5:
			insertText(lowCharRowThree5.getText().toString());
			break;
		case R.id.low_char_row_three_6:
			insertText(lowCharRowThree6.getText().toString());
			break;
		case R.id.low_char_row_three_7:
			insertText(lowCharRowThree7.getText().toString());
			break;
		case R.id.low_char_row_three_delete:
			deleting = true;
			try {
				editable.delete(editText.getSelectionStart() - 1,
						editText.getSelectionStart());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Leaving the letter layer for digits also resets it to lower case, so it reopens
		// lowercase; the symbol route below does not reset caps.
		case R.id.low_char_row_four_1:
			layerDigit.setVisibility(View.VISIBLE);
			layerCharLow.setVisibility(View.GONE);
			setLowerLabels(lowerLetters);
			lowCharRowThreeSwitch.setBackgroundResource(R.drawable.key_switch_low);
			capsOn = false;
			break;
		case R.id.low_char_row_four_2:
			insertText(" ");
			break;
		// Goes straight from letters to symbols with caps left as it was.
		case R.id.low_char_row_four_3:

			layerCharLow.setVisibility(View.GONE);
			layerSymbol.setVisibility(View.VISIBLE);
			break;

		case R.id.symbol_row_one_1:
			insertText(symbolRowOne1.getText().toString());
			break;
		case R.id.symbol_row_one_2:
			insertText(symbolRowOne2.getText().toString());
			break;
		case R.id.symbol_row_one_3:
			insertText(symbolRowOne3.getText().toString());
			break;
		case R.id.symbol_row_one_4:
			insertText(symbolRowOne4.getText().toString());
			break;
		case R.id.symbol_row_one_5:
			insertText(symbolRowOne5.getText().toString());
			break;
		case R.id.symbol_row_one_6:
			insertText(symbolRowOne6.getText().toString());
			break;
		case R.id.symbol_row_one_7:
			insertText(symbolRowOne7.getText().toString());
			break;
		case R.id.symbol_row_one_8:
			insertText(symbolRowOne8.getText().toString());
			break;
		case R.id.symbol_row_one_9:
			insertText(symbolRowOne9.getText().toString());
			break;
		case R.id.symbol_row_one_A:
			insertText(symbolRowOneA.getText().toString());
			break;
		case R.id.symbol_row_two_1:
			insertText(symbolRowTwo1.getText().toString());
			break;
		case R.id.symbol_row_two_2:
			insertText(symbolRowTwo2.getText().toString());
			break;
		case R.id.symbol_row_two_3:
			insertText(symbolRowTwo3.getText().toString());
			break;
		case R.id.symbol_row_two_4:
			insertText(symbolRowTwo4.getText().toString());
			break;
		case R.id.symbol_row_two_5:
			insertText(symbolRowTwo5.getText().toString());
			break;
		case R.id.symbol_row_two_6:
			insertText(symbolRowTwo6.getText().toString());
			break;
		case R.id.symbol_row_two_7:
			insertText(symbolRowTwo7.getText().toString());
			break;
		case R.id.symbol_row_two_8:
			insertText(symbolRowTwo8.getText().toString());
			break;
		case R.id.symbol_row_two_9:
			insertText(symbolRowTwo9.getText().toString());
			break;
		case R.id.symbol_row_two_A:
			insertText(symbolRowTwoA.getText().toString());
			break;
		case R.id.symbol_row_three_1:
			insertText(symbolRowThree1.getText().toString());
			break;
		case R.id.symbol_row_three_2:
			insertText(symbolRowThree2.getText().toString());
			break;
		case R.id.symbol_row_three_3:
			insertText(symbolRowThree3.getText().toString());
			break;
		case R.id.symbol_row_three_4:
			insertText(symbolRowThree4.getText().toString());
			break;
		case R.id.symbol_row_three_5:
			insertText(symbolRowThree5.getText().toString());
			break;
		case R.id.symbol_row_three_6:
			insertText(symbolRowThree6.getText().toString());
			break;
		case R.id.symbol_row_three_7:
			insertText(symbolRowThree7.getText().toString());
			break;
		case R.id.symbol_row_three_8:
			insertText(symbolRowThree8.getText().toString());
			break;
		case R.id.symbol_row_three_delete:
			deleting = true;
			try {
				editable.delete(editText.getSelectionStart() - 1,
						editText.getSelectionStart());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Symbol layer back to digits; symbol_row_four_3 below goes back to letters.
		case R.id.symbol_row_four_1:
			layerSymbol.setVisibility(View.GONE);
			layerDigit.setVisibility(View.VISIBLE);
			break;
		case R.id.symbol_row_four_2:
			insertText(" ");
			break;
		case R.id.symbol_row_four_3:
			layerSymbol.setVisibility(View.GONE);
			layerCharLow.setVisibility(View.VISIBLE);
			break;
		// Closes the popup; text already inserted stays in the Editable.
		case R.id.key_btn_cancel:
			this.dismiss();
			break;
		// Dismisses first, then schedules the keyboard task 300 ms later through scheduleSwitch.
		case R.id.key_btn_switch_imm:
			this.dismiss();
			scheduleSwitch(editText);
			break;
		case R.id.key_btn_confirm:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the three delete keys start repeated deletion; any other id falls through and returns
	 * false.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.low_char_row_three_delete:
			startLongDelete();
			break;
		case R.id.digit_delete:
			startLongDelete();
			break;
		case R.id.symbol_row_three_delete:
			startLongDelete();
			break;
		}
		// Returning false leaves the long press unconsumed, so Android also delivers onClick when
		// the finger lifts, which deletes one more character and sets deleting back to true.
		return false;
	}

	/**
	 * Every call to update() resets the popup to the letter layer, whatever layer was showing.
	 */
	@Override
	public void update() {
		super.update();
		layerDigit.setVisibility(View.GONE);
		layerCharLow.setVisibility(View.VISIBLE);
		layerSymbol.setVisibility(View.GONE);
	}
}
