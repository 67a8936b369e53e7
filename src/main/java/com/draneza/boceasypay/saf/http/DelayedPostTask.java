/*
 * Runs one form POST on a background thread after a fixed pause, with a progress dialog showing,
 * and reports the outcome to the context that started it. onPreExecute shows the dialog and stores
 * an HttpRequester in appBean's cache under the request key. RequestManager uses that entry to
 * skip duplicate keys, and the dialog's dismiss listener uses it to cancel. The background step
 * sleeps, posts, and removes the cache entry whether the post succeeds or fails. onPostExecute
 * then closes the dialog and calls back with the code, key and body.
 */
package com.draneza.boceasypay.saf.http;

import android.content.Context;
import android.os.AsyncTask;

import com.draneza.boceasypay.core.ResponseCallback;

import java.util.List;

import org.apache.http.NameValuePair;

class DelayedPostTask extends AsyncTask<Integer, Integer, Integer> {
    ResponseCallback callback;
    String result = null;
    long delay = 0;
    List<NameValuePair> params;
    private String key;
    private HttpRequester requester;
    private int progressId;
    final RequestManager manager;

    public DelayedPostTask(RequestManager requestManager, List<NameValuePair> nameValuePairs, Context context, String url, int messageResId, long delay) {
        manager = requestManager;
        // The context must implement ResponseCallback or this cast throws ClassCastException; a
        // null context leaves callback null, which deliverResult checks.
        callback = (ResponseCallback) context;
        params = nameValuePairs;
        key = url;
        progressId = messageResId;
        this.delay = delay;
    }

    protected Integer executeRequest(Integer... values) {
        // Stays 0 on success, with the body in result; otherwise failureCode turns the exception
        // into -3, -2 or -1, and an interrupted sleep is handled the same way.
        int responseCode = 0;
        try {
            Thread.sleep(delay);
            result = requester.postForm(params, key);
        } catch (Exception e) {
            responseCode = RequestManager.failureCode(requester, e);
        } finally {
            manager.appBean.removeCache(key);
        }
        return responseCode;
    }

    protected void deliverResult(Integer integer) {
        super.onPostExecute(integer);
        if (manager.progressDialog != null)
            if (manager.progressDialog.isShowing())
                manager.progressDialog.cancel();
        if (callback != null)
            callback.callback(integer, key, result);
    }

    protected void updateProgress(Integer... values) {
        super.onProgressUpdate(values);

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

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }
}
