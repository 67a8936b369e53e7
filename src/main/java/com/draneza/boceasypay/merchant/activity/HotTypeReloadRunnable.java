/*
 * Posted by FilterClickListener with a 600 ms delay; when run, it calls
 * MerchantActivity.showTypePanel.
 */
package com.draneza.boceasypay.merchant.activity;

class HotTypeReloadRunnable implements Runnable {
    final FilterClickListener parent;

    HotTypeReloadRunnable(FilterClickListener p) {
        this.parent = p;
    }

    @Override
    public void run() {
        parent.activity.showTypePanel();
    }
}
