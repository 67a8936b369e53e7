package com.draneza.boceasypay.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draneza.boceasypay.saf.util.ActivityUtils;

import java.util.List;

/**
 * Refreshes the AppBean's activity list on every connectivity broadcast, replacing the old list
 * rather than merging into it.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    final AppBean bean;

    ConnectivityReceiver(AppBean bean) {
        this.bean = bean;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<Activity> list = ActivityUtils.getActivities(context);
        bean.setActivities(list);
    }


}
