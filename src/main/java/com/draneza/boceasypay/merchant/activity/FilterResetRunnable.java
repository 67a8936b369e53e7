/*
 * Posted by FilterClickListener 600 ms after the common tab is tapped while another panel is open;
 * it hides both type layouts, sets firstLoad false, then shows the distance panel for "near"
 * entry, else the sort panel.
 */
package com.draneza.boceasypay.merchant.activity;

import android.view.View;

class FilterResetRunnable implements Runnable {
    final FilterClickListener parent;

    FilterResetRunnable(FilterClickListener p) {
        this.parent = p;
    }

    @Override
    public void run() {
        parent.activity.merchTypeLayout.setVisibility(View.GONE);
        parent.activity.typeLayout.setVisibility(View.GONE);
        parent.activity.firstLoad = false;
        if (!"near".equals(parent.activity.entryPoint)) {
            parent.activity.showSortPanel();
        } else {
            parent.activity.showDistancePanel();
        }
    }
}
