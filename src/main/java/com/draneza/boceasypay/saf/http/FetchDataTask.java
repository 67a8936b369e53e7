/*
 * Runs like DownloadFileTask, but the fetch also receives manager.appBean and the bytes are kept
 * in the result field. The key serves both as the address fetched and as the cache key.
 * onPreExecute registers the requester, doInBackground fetches and removes the registration in a
 * finally, and onPostExecute dismisses the dialog and calls callbackByte.
 */
package com.draneza.boceasypay.saf.http;

import android.content.Context;
import android.os.AsyncTask;

import com.draneza.boceasypay.core.ResponseCallback;



/**
 * Fetches the raw bytes at key (HttpRequester.fetchBytes) and hands them to callbackByte. Result
 * codes as in PostRequestTask: 0 done (the bytes may still be null), -1 error, -2 timeout, -3
 * cancelled.
 */
class FetchDataTask extends AsyncTask<Integer, Integer, Integer> {
    ResponseCallback callback;
    byte[] result = null;
    private String key;
    private HttpRequester requester;
    private int progressId;
    final RequestManager manager;

    public FetchDataTask(RequestManager requestManager, Context context, String key, int messageResId) {
        manager = requestManager;
        callback = (ResponseCallback) context;
        this.key = key;
        progressId = messageResId;
    }

    protected Integer executeRequest(Integer... values) {
        // Stays 0 unless an exception is caught.
        int responseCode = 0;
        try {
            result = requester.fetchBytes(key, manager.appBean);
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
        // result is null after a failure, because it is only assigned when fetchBytes returns.
        callback.callbackByte(integer, key, result);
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
