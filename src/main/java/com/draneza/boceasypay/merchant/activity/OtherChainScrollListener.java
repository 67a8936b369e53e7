/*
 * Records the first visible row of OtherChainLst's list each time scrolling stops, and
 * OtherChainLoader scrolls back to that row after it rebuilds the adapter.
 */
package com.draneza.boceasypay.merchant.activity;

import android.widget.AbsListView;

class OtherChainScrollListener implements AbsListView.OnScrollListener {
	final OtherChainLst activity;

	OtherChainScrollListener(OtherChainLst outer_activity) {
		activity = outer_activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			activity.position = activity.listView.getFirstVisiblePosition();
		}
	}
}
