/*
 * On dialog dismissal, cancels the request cached under its key and puts RequestManager's two
 * loading messages back to their defaults, undoing any setLoadingMessages call.
 */
package com.draneza.boceasypay.saf.http;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener {
    /**
     * 指定要取消的任务
     */
    private final String requestKey;
    final RequestManager manager;

    /**
     *  1.绑定请求管理器
     *  2.声明任务
     */
    ProgressDismissListener(RequestManager requestManager, String url) {
        manager = requestManager;
        requestKey = url;
    }

    /**
     *  1.取消请求
     *  2.恢复默认文字
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

           // Has no effect if the task has already removed its cache entry.
           manager.cancelRequest(requestKey);
            manager.waitMessage = "请稍等！";
            manager.fetchMessage = "正在获取数据...";
    }


}
