package com.draneza.boceasypay.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * On every connectivity broadcast, opens the AppBean's network gate (loggedIn) when the active
 * network is connected and closes it otherwise. The intent is not read, so it may be null.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    final AppBean bean;

    ConnectivityReceiver(AppBean bean) {
        this.bean = bean;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        bean.setLoggedIn(info != null && info.isConnected());
    }


}
