/*
 * Posted by FilterClickListener with a 600 ms delay; when run, it calls
 * MerchantActivity.showMerchTypePanel.
 */
package com.draneza.boceasypay.merchant.activity;

class MerTypeReloadRunnable implements Runnable {
    final FilterClickListener parent;

    MerTypeReloadRunnable(FilterClickListener p) {
        this.parent = p;
    }

    @Override
    public void run() {
        parent.activity.showMerchTypePanel();
    }
}
