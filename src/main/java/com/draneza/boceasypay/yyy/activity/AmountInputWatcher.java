/*
 * Keeps the total-amount field of YYYCollectActivity in money form and refreshes the per-person
 * share. On each text change it turns a leading dot into "0.", cuts the decimal part to two
 * digits, and, when both amount and people count are filled, shows divideAmount's result and the
 * number of others.
 */
package com.draneza.boceasypay.yyy.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

	class AmountInputWatcher implements TextWatcher {

		AmountInputWatcher(YYYCollectActivity activity) {
			this.activity = activity;
		}

		final YYYCollectActivity activity;
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Typing "." alone makes the field read "0.".
			if ((activity.totalMoneyInput.getText().toString().trim()).startsWith(".")) {
				activity.totalMoneyInput.setText("0.");
			}

			// 小数部分最多保留两位
			String[] strarr = activity.totalMoneyInput.getText().toString().trim().split("\\.");
			// Example: "12.345" splits into "12" and "345"; three bytes exceed two, so the field
			// becomes "12.34". Bytes are read as characters, so this relies on single-byte digits.
			if (strarr.length == 2 && strarr[1].getBytes().length > 2) {
				StringBuilder cb = new StringBuilder("");
				cb.append(strarr[0]).append(".").append((char) strarr[1].getBytes()[0])
						.append((char) strarr[1].getBytes()[1]);
				activity.totalMoneyInput.setText(cb.toString());
			}
			// 如果总额和人数不为空，则显示单次人均为多少
			if (null != activity.totalMoneyInput.getText() && !(activity.totalMoneyInput.getText() + "").equals("")
					&& !"".equals(activity.peopleNumInput.getText() + "")) {
				String amount = activity.totalMoneyInput.getText() + "";
				String number =activity.peopleNumInput.getText() + "";
				// Throws NumberFormatException if the people field does not hold a whole number.
				int personNum = Integer.parseInt(activity.peopleNumInput.getText() + "");
				String eachNum = activity.divideAmount(amount, number);
				activity.averageMoneyView.setText(eachNum);
				// The label counts the others, not the collector: 5 people gives "向其他4人，每人收".
				activity.peopleNumView.setText("向其他" + (personNum - 1) + "人，每人收");
			}

			// Puts the cursor back at the end after any setText above.
			Selection.setSelection(activity.totalMoneyInput.getText(), activity.totalMoneyInput.getText().length());
		}

		public void afterTextChanged(Editable s) {

		}
	}
