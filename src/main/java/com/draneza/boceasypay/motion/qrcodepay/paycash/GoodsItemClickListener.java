/*
 * List click handler that records the tapped row as the current card and highlights it through the
 * adapter.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.view.View;
import android.widget.AdapterView;

/**
 * ListView卡列表：点击事件监听
 */
class GoodsItemClickListener implements AdapterView.OnItemClickListener {

	final GoodsPayActivity activity;

        GoodsItemClickListener(GoodsPayActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Positions at or past maskedCardNos.size() are ignored, so only card rows change
		// currentIndex and the highlight.
		if (position < activity.maskedCardNos.size()) {
			activity.currentIndex = position;
			activity.cardListAdapter.setSelectedIndex(position);
		}
	}
}
