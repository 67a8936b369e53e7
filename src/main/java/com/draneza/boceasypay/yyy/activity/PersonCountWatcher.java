/*
 * Guards the people-count field of YYYCollectActivity and refreshes the per-person share. A
 * leading zero clears the field. When both amount and count are present and the count is not "0",
 * it shows divideAmount's result and the number of others.
 */
package com.draneza.boceasypay.yyy.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

	class PersonCountWatcher implements TextWatcher {

		PersonCountWatcher(YYYCollectActivity activity) {
			this.activity = activity;
		}

		final YYYCollectActivity activity;

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 如果总额和人数不为空且人数不为0，则显示单次人均为多少
			if (null != activity.peopleNumInput.getText() && !(activity.peopleNumInput.getText() + "").equals("")) {
				// Input like "0" or "05" clears the field, so counts start at 1.
				if ((activity.peopleNumInput.getText().toString().trim()).startsWith("0")) {
					activity.peopleNumInput.setText("");
				}
				// The "0" check guards the division in case the clear above has not taken effect.
				if (!"".equals(activity.totalMoneyInput.getText() + "") && !"".equals(activity.peopleNumInput.getText() + "") && !"0".equals(activity.peopleNumInput.getText() + "")) {
					String amount =activity.totalMoneyInput.getText() + "";// 额度
					String number =activity.peopleNumInput.getText() + "";// 人数
					int personNum = Integer.parseInt(activity.peopleNumInput.getText() + "");
					String eachNum = activity.divideAmount(amount, number);
					activity.averageMoneyView.setText(eachNum);
					// A count of 3 gives "向其他2人，每人收".
					activity.peopleNumView.setText("向其他" + (personNum - 1) + "人，每人收");
				}
			}
			// Keeps the cursor at the end after any setText above.
			Selection.setSelection(activity.peopleNumInput.getText(), activity.peopleNumInput.getText().length());
		}

		public void afterTextChanged(Editable s) {

		}
	}
