/*
 * Runs one download as an AsyncTask. onPreExecute, on the UI thread, shows progress, takes a
 * requester from manager.appBean and registers it under the URL. doInBackground downloads, and the
 * finally removes the registration whatever the outcome. onPostExecute dismisses the dialog and
 * calls back. The context must implement ResponseCallback, or the cast in the constructor throws
 * ClassCastException.
 */
package com.draneza.boceasypay.saf.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.draneza.boceasypay.core.ResponseCallback;

import java.io.File;


/**
 * Downloads key into path/filename (HttpRequester.downloadFile) and hands the file's path to
 * callbackBigFile. The code is downloadFile's result (0 done or not 200, 1 file already there, 2
 * too large) or, as in PostRequestTask, -1 error, -2 timeout, -3 cancelled. With a handler, the
 * percentage arrives there as msg.what while the file is written.
 */
class DownloadFileTask extends AsyncTask<Integer, Integer, Integer> {
    ResponseCallback callback;
    String path;
    String filename;
    Handler progressHandler;
    private String key;
    private HttpRequester requester;
    private int progressId;
    final RequestManager manager;

    public DownloadFileTask(RequestManager requestManager, Context context, String url, String path, String filename, int messageResId) {
        manager = requestManager;
        callback = (ResponseCallback) context;
        key = url;
        this.path = path;
        this.filename = filename;
        progressId = messageResId;
    }

    public DownloadFileTask(RequestManager requestManager, Context context, String url, String path, String filename, Handler handler, int messageResId) {
        this(requestManager, context, url, path, filename, messageResId);
        progressHandler = handler;
    }

    protected Integer executeRequest(Integer... values) {
        int responseCode;
        try {
            // requester was set in onPreExecute, which AsyncTask always runs before
            // doInBackground.
            responseCode = requester.downloadFile(key, path, filename);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure's code comes from RequestManager.failureCode, which is given both the
            // requester and the exception.
            responseCode = RequestManager.failureCode(requester, e);
        } finally {
            manager.appBean.removeCache(key);
        }
        return responseCode;
    }

    protected void deliverResult(Integer integer) {
        super.onPostExecute(integer);
        manager.dismissDialog();
        // The path is built and handed on whatever the code, so the callback must check the code
        // before opening the file.
        callback.callbackBigFile(integer, new File(path, filename).getPath());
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
        // Without a handler, the requester is left with whatever progress handler it already has.
        if (progressHandler != null)
            requester.setProgressHandler(progressHandler);
        manager.appBean.putCache(key, requester);
    }
}
