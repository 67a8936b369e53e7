/*
 * Runs like DownloadFileTask, but sends a GET with caller-supplied headers and delivers the body
 * as text. onPreExecute registers a requester under key. doInBackground calls get and removes that
 * registration in a finally. onPostExecute dismisses the dialog, shows the body through
 * MessageUtils with tag "saf", then calls callback with the code, key and body.
 */
package com.draneza.boceasypay.saf.http;

import android.content.Context;
import android.os.AsyncTask;

import com.draneza.boceasypay.core.ResponseCallback;
import com.draneza.boceasypay.saf.util.MessageUtils;

import java.util.Map;


/**
 * Sends a GET of key + query with the given headers (HttpRequester.get) and hands the body to
 * callback. messageType is the MessageUtils type the body is reported with. Result codes as in
 * PostRequestTask.
 */
class FetchWithHeadersTask extends AsyncTask<Integer, Integer, Integer> {
    ResponseCallback callback;
    String result = null;
    Map<String, String> headers;
    private Context context;
    private String key;
    private String query;
    private HttpRequester requester;
    private int progressId;
    private int messageType;
    final RequestManager manager;

    public FetchWithHeadersTask(RequestManager requestManager, Map<String, String> headers, Context context, String key, String query, int proMessageRes, int msgRes) {
        manager = requestManager;
        callback = (ResponseCallback) context;
        this.headers = headers;
        this.context = context;
        this.key = key;
        this.query = query;
        progressId = proMessageRes;
        messageType = msgRes;
    }

    protected Integer executeRequest(Integer... values) {
        // Stays 0 unless an exception is caught.
        int responseCode = 0;
        try {
            result = requester.get(key, query, headers);
        } catch (Exception e) {
            e.printStackTrace();
            responseCode = RequestManager.failureCode(requester, e);
        } finally {
            manager.appBean.removeCache(key);
        }
        return responseCode;
    }

    protected void deliverResult(Integer integer) {
        super.onPostExecute(integer);
        manager.dismissDialog();
        // Shown before the callback runs and with the same body, which is null after a failure.
        MessageUtils.show(context, messageType, "saf", result);
        callback.callback(integer, key, result);
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return executeRequest(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        manager.showProgress(this, progressId, key);
        requester = manager.appBean.getDefaultCache();
        manager.appBean.putCache(key, requester);
    }
}
