/*
 * Feeds a list view with TransInfo rows, one row per entry in the list given to the constructor.
 * getView inflates the accountinfo_listitem layout only when no recycled view is offered, caches
 * its two text views in an AccountViewHolder stored as the view's tag, and then fills them from
 * the entry's second and third parts.
 */
package com.draneza.boceasypay.yyy.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.yyy.model.TransInfo;

import java.util.List;

	class AccountInfoAdapter extends BaseAdapter {

		/**
		 * The raw List is kept in a List<TransInfo> field, so every element must be a TransInfo or
		 * getView fails with a cast error.
		 */
		public AccountInfoAdapter(YYYPayInfoActivity activity, Context context,List accounts) {
			this.activity = activity;
			this.accounts = accounts;
			this.context = context;
		}

		final YYYPayInfoActivity activity;

		private Context context;

		private List<TransInfo> accounts;

		@Override
		public int getCount() {
			return accounts.size();
		}

		@Override
		public Object getItem(int position) {
			return accounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AccountViewHolder holder = null;
			if (convertView == null) {
				// Inflating with a null parent means the layout params of the XML root are not
				// applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.accountinfo_listitem, null);
				holder = new AccountViewHolder( this);
				holder.trueNameView = (TextView) convertView.findViewById(R.id.tvTrueName);
				holder.cardNoView = (TextView) convertView.findViewById(R.id.tvPartCardNo);
				convertView.setTag(holder);
			} else {
				// A recycled row gets its holder back from the tag, which is why setTag above is
				// needed.
				holder = (AccountViewHolder) convertView.getTag();
			}
			holder.trueNameView.setText(accounts.get(position).getPart2());
			holder.cardNoView.setText(accounts.get(position).getPart3());

			return convertView;
		}

	}
