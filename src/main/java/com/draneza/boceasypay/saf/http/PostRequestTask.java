/*
 * Runs a form POST on a background thread with a progress dialog showing, and hands the outcome to
 * the context that started it. onPreExecute shows the dialog and stores an HttpRequester in
 * appBean's cache under key. RequestManager uses that entry to drop duplicate requests, and the
 * dismiss listener uses it to cancel. The background step calls postFormToPath when path is set
 * and postForm otherwise, and clears the cache entry either way. onPostExecute closes the dialog,
 * logs the body and calls back.
 */
package com.draneza.boceasypay.saf.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.draneza.boceasypay.core.ResponseCallback;
import com.draneza.boceasypay.saf.util.MessageUtils;

import java.util.List;

import org.apache.http.NameValuePair;

class PostRequestTask extends AsyncTask<Integer, Integer, Integer> {
    ResponseCallback callback;
    String result = null;
    String path;

    List<NameValuePair> params;
    private Context context;
    private String key;
    private HttpRequester requester;
    private int progressId;
    final RequestManager manager;

    public PostRequestTask(RequestManager requestManager, List<NameValuePair> nameValuePairs, Context context, String url, int messageResId) {
        manager = requestManager;
        callback = (ResponseCallback) context;//1.为所有调用框架活动指定回调处理
        params = nameValuePairs;
        this.context = context;
        key = url;
        progressId = messageResId;
    }

    /**
     * path is later passed to postFormToPath as its transaction-type argument, with key as the
     * full URL.
     */
    public PostRequestTask(RequestManager requestManager, List<NameValuePair> nameValuePairs, String path, Context context, String url, int messageResId) {
        manager = requestManager;
        callback = (ResponseCallback) context;//1.为所有调用框架活动指定回调处理
        params = nameValuePairs;
        this.context = context;
        key = url;
        progressId = messageResId;
        this.path = path;
    }

    /**
     * 1.执行请求
     * 2.错误判断
     * 3.移除缓存
     * 4.返回执行状态
     *
     * @return int:返回执行状态
     */
    protected Integer executeRequest(Integer... values) {
        // 0 means success, with the body in result; -3 comes back early when the requester was
        // already cancelled, leaving result null; any other failure gets failureCode's -3, -2 or
        // -1.
        int responseCode = 0;
        try {
            if (requester.cancelled)//任务是否已被取消
                return -3;
            else {
                //执行请求
                if (!TextUtils.isEmpty(path))
                    result = requester.postFormToPath(params, path, key);
                else
                    result = requester.postForm(params, key);
            }
        } catch (Exception e) {
            e.printStackTrace();//错误判断
            responseCode = RequestManager.failureCode(requester, e);
        } finally {
            manager.appBean.removeCache(key);//3.移除缓存
        }
        return responseCode;
    }

    /**
     * 处理返回数据
     *
     * @param integer
     */
    protected void deliverResult(Integer integer) {
        // callback is used without a null check, so the constructor's context must be a non-null
        // ResponseCallback; a context of any other type already fails at the cast with
        // ClassCastException.
        super.onPostExecute(integer);
        //1.对话框资源处理
        if (manager.progressDialog != null)
            if (manager.progressDialog.isShowing())
                manager.progressDialog.cancel();
        //1.日志输出结果
        MessageUtils.show(context, 1, "saf", result);
        //2.回调处理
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
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Integer result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        manager.showProgress(this, progressId, key);//1.显示进度对话框
        requester = manager.appBean.getDefaultCache();//2.初始化请求器
        manager.appBean.putCache(key, requester);//3.缓存
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }
}
