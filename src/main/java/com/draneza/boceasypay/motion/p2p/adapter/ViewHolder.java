/*
 * Caches the views of one record_item row so RecordAdapter.getView can find them again through the
 * row's tag.
 */
package com.draneza.boceasypay.motion.p2p.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final RecordAdapter adapter;
	ViewHolder(RecordAdapter adapter) {
		this.adapter = adapter;
	}
	TextView cardNoView;
	TextView reasonView;
	TextView dateView;
	TextView sumView;
	ImageView iconView;
}
