/*
 * Reacts to scroll-state changes of MerchantActivity's merchant list, saving the first visible
 * position into pageOffset once scrolling goes idle. It shares selectedTab and the per-tab flags
 * with FilterClickListener and sets the same flags that listener sets after sliding a panel out,
 * so a later tab tap reopens it.
 */
package com.draneza.boceasypay.merchant.activity;

import android.widget.AbsListView;

import com.draneza.boceasypay.merchant.image.UiUtils;

class MerchantScrollListener implements AbsListView.OnScrollListener {
    final MerchantActivity activity;

    MerchantScrollListener(MerchantActivity a) {
        this.activity = a;
    }

    /**
     * Left empty; only state changes are acted on.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    // Scrolling the list closes whichever filter panel is open
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        MerchantActivity a = this.activity;
        // pageOffset is captured only at idle, so it holds where scrolling stopped rather than
        // positions passed on the way.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            a.pageOffset = a.merchantList.getFirstVisiblePosition();
        }
        // selectedTab is parsed before being cleared so the switch still knows which panel to
        // slide out; because it is cleared, later state changes in the same scroll find "" and do
        // nothing.
        if (a.selectedTab != "") {
            int tabIndex = Integer.parseInt(a.selectedTab);
            a.overCommonButton.setVisibility(4);
            a.overHotTypeButton.setVisibility(4);
            a.overMerTypeButton.setVisibility(4);
            a.selectedTab = "";
            switch (tabIndex) {
                case 0:
                    UiUtils.slideOutAndSetText(a.translateLayout, null, a.sortLayoutHeight, a.commonButton, a.sortLayout);
                    a.firstLoad = true;
                    break;
                case 1:
                    UiUtils.slideOutAndSetText(a.translateLayout, null, a.distanceLayoutHeight, a.commonButton, a.distanceLayout);
                    a.firstLoad = true;
                    break;
                case 2:
                    UiUtils.slideOutAndSetText(a.translateLayout, null, a.typeLayoutHeight, a.merTypeButton, a.typeLayout);
                    a.typeTabPending = true;
                    break;
                case 3:
                    UiUtils.slideOutAndSetText(a.translateLayout, null, a.merchTypeLayoutHeight, a.merTypeButton, a.merchTypeLayout);
                    a.merchTypeTabPending = true;
                    break;
            }
        }
    }
}
