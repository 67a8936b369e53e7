/*
 * Base for the app's screens. onCreate wires each activity to the shared AppBean, to a
 * RequestManager that reports back through this activity's ResponseCallback methods, and to the
 * AppCache singleton; the sendPostRequest overloads forward to that manager. Subclasses supply
 * initView, initListener and initData and override the callbacks they need, since the defaults do
 * nothing. onDestroy asks the manager to dismiss its dialog and unbinds rootView.
 */
package com.draneza.boceasypay.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.draneza.boceasypay.saf.http.RequestManager;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @Description: 自定义的通用的activity
 */
public abstract class BaseActivity extends Activity implements ResponseCallback {
    /**
     * Null until onCreate runs.
     */
    public RequestManager myNetwork;

    /**
     * Never set here; it must hold a ViewGroup or null by the time onDestroy runs, because it is
     * cast there.
     */
    public View rootView;

    public AppBean appBean;

    public AppCache cacheBean;

    public RequestManager getMyNetwork() {
        return myNetwork;
    }

    /**
     * The cast requires AppBean to be the application class. appCache is already set because
     * Application.onCreate runs before any activity is created.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 应用bean，获取缓存
        appBean = (AppBean) getApplication();
        // 网络访问类
        myNetwork = new RequestManager(appBean,this);
        // 缓存bean
        cacheBean = appBean.getAppCache();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    public void callback(Integer id, String url, String responseBody) {

    }

    @Override
    public void callbackByte(Integer id, String url, byte[] responseBody) {

    }

    @Override
    public void callbackBigFile(Integer id, String path) {

    }


    protected void onDestroy() {
        super.onDestroy();
        // 结束时消除对当前显示框的影响
        myNetwork.dismissDialog();
        // 释放根视图
        ResponseChecker.unbind((ViewGroup) rootView);

    }

    /**
     * Never called by this class; each subclass decides when to run them.
     */
    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    public void sendPostRequest(List<NameValuePair> params, Context context, String url, int type) {
        myNetwork.postRequest(params, context, url, type);
    }


    public void sendPostRequest(List<NameValuePair> params, String msg, Context context, String url, int type) {
        myNetwork.postRequestWithTag(params,msg, context, url, type);
    }

    /**
     * Same as the first overload, but passes delay on to postDelayed.
     */
    public void sendPostRequest(List<NameValuePair> params, Context context, String url, int type, long delay) {
        myNetwork.postDelayed(params, context, url, type, delay);
    }

}
