/*
 * Holds one process-wide Context for code that has none: getInstance creates the holder lazily
 * under a lock, init stores the Application, and getContext returns null until init has run.
 */
package com.draneza.boceasypay.saf.util;

import android.app.Application;
import android.content.Context;

/**
 * 单例，保存应用的上下文，供没有Context的类使用。init must run first (AppBean.onCreate).
 */
public class ServiceLocator {

    private static ServiceLocator instance;

    private Context context;

    private ServiceLocator() {
    }

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public void init(Application application) {
        context = application;
    }

    public Context getContext() {
        return context;
    }
}
