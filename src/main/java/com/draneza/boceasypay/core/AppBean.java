/*
 * Application object that Android creates before any activity. onCreate builds the HTTP connection
 * factory, the request cache map, the shared AppCache singleton and the activity list, then
 * registers a connectivity receiver that keeps loggedIn in step with the active network.
 * Activities reach all of this by casting getApplication(). The cache map is read under the read
 * lock and changed under the write lock, so lookups can overlap while a put or remove excludes
 * every other access.
 */
package com.draneza.boceasypay.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.draneza.boceasypay.saf.http.ConnectionFactory;
import com.draneza.boceasypay.saf.http.HttpRequester;
import com.draneza.boceasypay.saf.util.ActivityUtils;
import com.draneza.boceasypay.saf.util.ServiceLocator;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.http.client.HttpClient;

/**
 * @Description: 全局的application，扩展于android，将定制的很多方法实现集中在该类
 */
public class AppBean extends Application {

    /**
     * Network gate written by ConnectivityReceiver: true only while the active network reports
     * connected.
     */
    private boolean loggedIn = false;

    /**
     * Set in onCreate, but getDefaultCache and getHttpClient also create it if it is still null.
     */
    private ConnectionFactory httpFactory;

    /**
     * Null until onCreate. Before then a put, get or remove throws inside its try, the error is
     * printed, and get returns null. Using this public field directly bypasses the lock.
     */
    public HashMap<String, HttpRequester> cacheMap;
    //运行时缓存类
    private AppCache appCache;
    //activity列表
    private List<Activity> activities;
    //银行卡基础信息
    private CardInfo cardInfo = new CardInfo();

    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    //用于监听android平台的网络变更，并实时打开或关闭网络开关(loggedIn)
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    private final Lock readLock = rwLock.readLock();

    private final Lock writeLock = rwLock.writeLock();


    public List<Activity> getActivities() {
        return activities;
    }

    /**
     * Removing an absent id does nothing, and the write lock is released in finally even when the
     * map is still null.
     */
    public void removeCache(String id) {
        writeLock.lock();
        try {
            cacheMap.remove(id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeLock.unlock();
        }
    }

    public void putCache(String id, HttpRequester requester) {
        writeLock.lock();
        try {
            cacheMap.put(id, requester);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeLock.unlock();
        }
    }

    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Returns null for an unknown id, for an id stored with a null requester, and when the lookup
     * throws, so callers cannot tell these cases apart.
     */
    public HttpRequester getCache(String id) {
        readLock.lock();
        try {
            return cacheMap.get(id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            readLock.unlock();
        }
        return null;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 初始化缓存类，用于与后台交互
     */
    public HttpRequester getDefaultCache() {
        // Both branches ask for requester type 1; the else branch runs only when onCreate has not
        // yet set the factory.
        if (null != httpFactory) {
            return httpFactory.getRequester(1);
        } else {
            httpFactory = new ConnectionFactory();
            return httpFactory.getRequester(1);
        }
    }

    public HttpClient getHttpClient() {
        if (null == httpFactory) {
            httpFactory = new ConnectionFactory();
        }
        return httpFactory.getHttpClient(1);
    }

    public AppCache getAppCache() {
        return appCache;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化当前application的上下文
        ServiceLocator.getInstance().init(this);

        //初始化网络工厂
        httpFactory = new ConnectionFactory();
        cacheMap = new HashMap<String, HttpRequester>();

        // 初始化APP运行时的缓存
        appCache = AppCache.getInstance();
        // 初始化app运行时的activity
        setActivities(ActivityUtils.getActivities(this));

        //这个监听网络连接的设置
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver holds this AppBean, so each network change opens or closes the gate that
        // RequestManager checks; it is set once here from the network at start.
        registerReceiver(connectivityReceiver, intentFilter);
        // Passing a null intent works because ConnectivityReceiver ignores the intent and only
        // queries ConnectivityManager through the given context.
        connectivityReceiver.onReceive(this, null);

    }
}
