/*
 * Starts Baidu location updates in two ways with the same options. The static startLocation builds
 * and starts a client and returns it. An instance keeps its options and listener, creates a fresh
 * client on each start and stops the latest one. Options ask for bd09ll coordinates, address type
 * all, a scan span of 500 and no cached fixes.
 */
package com.draneza.boceasypay.saf.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    private Context context;
    private LocationClient locationClient;
    private LocationClientOption clientOption;
    private BDLocationListener listener;

    public LocationHelper(Context context, BDLocationListener listener) {
        this.context = context;
        this.listener = listener;

        clientOption = new LocationClientOption();
        clientOption.setCoorType("bd09ll");
        // 适当时机启动，连续定位可以监听每次到达时的回调
        clientOption.setScanSpan(500);
        clientOption.setAddrType("all");
        clientOption.disableCache(true);// 禁止启用缓存定位
    }

    public static LocationClient startLocation(Context context, BDLocationListener listener) {
        // Each call creates its own client; the caller stops it through the one returned.
        LocationClient client = new LocationClient(context);
        client.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        // 适当时机启动，连续定位可以监听每次到达时的回调
        option.setScanSpan(500);
        option.setAddrType("all");
        option.disableCache(true);// 禁止启用缓存定位
        client.setLocOption(option);
        client.start();
        return client;
    }

    /**
     * 开始
     */
    public void start() {
        // Each call replaces the held client, so a client from an earlier start can no longer be
        // stopped through stop.
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(listener);
        locationClient.setLocOption(clientOption);
        locationClient.start();
    }

    /**
     * 修改监听器
     */
    public void setListener(BDLocationListener listener) {
        // Affects only clients created by later start calls; a running client keeps the listener
        // it registered.
        this.listener = listener;
    }

    /**
     * 停止
     */
    public void stop() {
        // Must follow start, since locationClient is null until the first start.
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    public BDLocationListener getListener() {
        return this.listener;
    }
}
