/*
 * Holds the two text views of one account row so a recycled row can be refilled without looking
 * them up again.
 */
package com.draneza.boceasypay.yyy.activity;

import android.widget.TextView;

	class AccountViewHolder {
		

		AccountViewHolder(AccountInfoAdapter adapter) {
			this.adapter = adapter;
		}

		final AccountInfoAdapter adapter;

		TextView trueNameView;
		TextView cardNoView;
	}
