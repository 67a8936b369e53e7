/*
 * Starts this package's request tasks for an activity and manages the progress dialog they share.
 * Every entry point except postDelayed first checks appBean.isLoggedIn() and shows a network
 * settings dialog when it is false. Otherwise a task starts only if appBean.cacheMap has no entry
 * for the key. AsyncTask.execute runs onPreExecute, which stores that entry, before it returns, so
 * a second call with the same key while one is running is dropped. cancelRequest uses the same
 * cache to find a running requester.
 */
package com.draneza.boceasypay.saf.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.draneza.boceasypay.core.AppBean;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.MessageUtils;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;

public class RequestManager {

    /**
     * Texts given to each new progress dialog; setLoadingMessages changes them and a dialog
     * dismissal resets them.
     */
    String waitMessage, fetchMessage;
    AppBean appBean;
    /**
     * Only the newest dialog is referenced; showing another replaces it, so dismissDialog and the
     * tasks close only the latest one.
     */
    ProgressDialog progressDialog;

    private Context context;


    public RequestManager(AppBean appBean, Context context) {
        super();
        this.appBean = appBean;
        this.context = context;
        waitMessage = "请稍等！";
        fetchMessage = "正在获取数据...";
    }

    public void dismissDialog() {
        if (progressDialog != null)
            if (progressDialog.isShowing())
                progressDialog.cancel();
    }

    /**
     * A failed request's result code: -3 cancelled, -2 timed out, -1 any other error.
     */
    static int failureCode(HttpRequester requester, Exception e) {
        // Cancellation is tested first, so a timeout after cancel() still yields -3.
        if (requester.cancelled || e instanceof CancelledException)
            return -3;
        else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException)
            return -2;
        else
            return -1;
    }

    /**
     * Same login and duplicate-key checks as postRequest.
     */
    public void fetchData(Context context, String key, int msgresId) {
        if (appBean.isLoggedIn()) {
            if (!appBean.cacheMap.containsKey(key))
                new FetchDataTask(this, context, key, msgresId).execute();

        } else
            DialogHelper.showNetworkSettingsDialog(context);
    }

    /**
     * 下载文件到本地存储卡
     *
     * @param urlString 下载url
     * @param path      文件目录
     * @param filename  文件名称
     */
    public void downloadFile(Context context, String urlString, String path, String filename, int stringRes) {
        // The toast uses the manager's own context, while the task gets the context argument.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this.context, "sd卡不存在", Toast.LENGTH_SHORT).show();
        } else if (appBean.isLoggedIn()) {
            if (!appBean.cacheMap.containsKey(urlString))
                new DownloadFileTask(this, context, urlString, path, filename, 0).execute();

        } else
            DialogHelper.showNetworkSettingsDialog(context);
    }

    /**
     * 下载文件到本地存储卡，并传入handler
     *
     * @param urlString      下载url
     * @param path           文件目录
     * @param filename       文件名称
     */
    public void downloadFileWithHandler(Context context, String urlString, String path, String filename, Handler responseHandler) {
        // Same checks as downloadFile; responseHandler is passed on to the task.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this.context, "sd卡不存在", Toast.LENGTH_SHORT).show();
        } else if (appBean.isLoggedIn()) {
            if (!appBean.cacheMap.containsKey(urlString))
                new DownloadFileTask(this, context, urlString, path, filename, responseHandler, 0).execute();

        } else
            DialogHelper.showNetworkSettingsDialog(context);
    }


    public void showProgress(AsyncTask task, int resid, String url) {
        progressDialog = DialogHelper.showProgressDialog(context, resid, waitMessage, fetchMessage);
        // The dismiss listener is attached only when the dialog is showing; dismissing that dialog
        // then cancels the request stored under url.
        if (progressDialog != null)
            if (progressDialog.isShowing())
                progressDialog.setOnDismissListener(new ProgressDismissListener(this, url));
    }

    public void cancelRequest(String url) {
        // Does nothing when no requester is cached under url, for example after the task's
        // background step has removed it.
        HttpRequester requester = appBean.getCache(url);
        if (requester != null)
            requester.cancel();
    }

    public void setLoadingMessages(String waitMessage, String fetchMessage) {
        this.waitMessage = waitMessage;
        this.fetchMessage = fetchMessage;
    }

    /**
     * 发送请求
     *
     * @param nameValuePairs 请求参数
     * @param context        实现接口ResponseCallback的活动
     * @param url            请求的方法URI
     * @param messageResId   进度对话框所用的资源id
     */
    public void postRequest(List<NameValuePair> nameValuePairs, Context context, String url, int messageResId) {
        // Logs the isLoggedIn state on every call before deciding whether to start the task.
        MessageUtils.show(context, 1, "saf", "网络状态：" + appBean.isLoggedIn());

        if (appBean.isLoggedIn()) {
            if (!appBean.cacheMap.containsKey(url))
                new PostRequestTask(this, nameValuePairs, context, url, messageResId).execute();

        } else
            DialogHelper.showNetworkSettingsDialog(context);
    }

    /**
     * Same as postRequest.
     */
    public void send(List<NameValuePair> nameValuePairs, Context context, String url, int messageResId) {
        postRequest(nameValuePairs, context, url, messageResId);
    }

    public void postDelayed(List<NameValuePair> nameValuePairs, Context context, String url, int messageResId, long delay) {
        // No isLoggedIn check here; only duplicate keys are skipped.
        if (!appBean.cacheMap.containsKey(url))
            new DelayedPostTask(this, nameValuePairs, context, url, messageResId, delay).execute();
    }

    /**
     * 此接口请求与postRequest类似，但是:
     *
     * @param path 仅为此参数为不同，其他参见postRequest接口描述
     */
    public void postRequestWithTag(List<NameValuePair> nameValuePairs, String path, Context context, String url, int messageResId) {
        MessageUtils.show(context, 1, "saf", "网络状态：" + appBean.isLoggedIn());

        if (appBean.isLoggedIn()) {
            if (!appBean.cacheMap.containsKey(url))
                new PostRequestTask(this, nameValuePairs, path, context, url, messageResId).execute();

        } else
            DialogHelper.showNetworkSettingsDialog(context);
    }

    public void fetchWithHeaders(Map<String, String> headers, Context context, String key, String query, int proMessageRes, int msgRes) {
        // Same gating as postRequest, keyed by key.
        MessageUtils.show(context, 1, "saf", "网络状态：" + appBean.isLoggedIn());
        if (appBean.isLoggedIn()) {
            if (!appBean.cacheMap.containsKey(key))
                new FetchWithHeadersTask(this, headers, context, key, query, proMessageRes, msgRes).execute();

        } else
            DialogHelper.showNetworkSettingsDialog(context);
    }


}
