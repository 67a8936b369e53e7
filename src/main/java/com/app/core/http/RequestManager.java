/*
 * Posts form data on a background AsyncTask and reports the outcome to a ResultCallback on the
 * main thread. postFormAsync builds the body and starts a new PostFormTask for each call. The task
 * sends the body with the shared HttpClient and optional HttpParams and maps the outcome to a
 * status code. onPostExecute then passes that code, the url and any response text to the callback.
 * The client, params and callback are fixed in the constructor and shared by every request from
 * one instance.
 */
package com.app.core.http;

import android.content.Context;
import android.os.AsyncTask;

import com.app.config.Constants;
import com.draneza.boceasypay.saf.http.ConnectionFactory;
import com.ixvonix.ResultCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 异步发送表单请求，在主线程以 onResultText(状态, url, 返回文本) 回调。
 * 状态：0 成功，-1 失败（含非 200 应答），-2 超时。
 */
public class RequestManager {

	private HttpParams httpParams;
	private ResultCallback callback;
	private HttpClient httpClient;

	/**
	 * 未传入 HttpClient 时使用应用的连接工厂所建的客户端
	 */
	public RequestManager(Context context, HttpParams httpParams, ResultCallback callback) {
		// Asks ConnectionFactory for a client with argument 1. Neither constructor keeps the
		// context it is given.
		this(context, httpParams, callback, new ConnectionFactory().getHttpClient(1));
	}

	public RequestManager(Context context, HttpParams httpParams, ResultCallback callback,
			HttpClient httpClient) {
		this.httpParams = httpParams;
		this.callback = callback;
		this.httpClient = httpClient;
	}

	/**
	 * 参数按 name=value 原样以 & 拼接（密文、公钥等字段调用方已做 URL 编码），以 GBK 发送。
	 * 回调的 key 为 url；requestId 不回传。
	 */
	public void postFormAsync(List<NameValuePair> nameValuePairs, Context context, String url,
			int requestId) {
		// Example: the pairs (a, 1), (b, null) produce "a=1&b=", so a null value becomes an empty
		// value after '='. Nothing is encoded here, so values must already be encoded, and an
		// empty list gives an empty body.
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : nameValuePairs) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(pair.getName()).append('=');
			if (null != pair.getValue()) {
				body.append(pair.getValue());
			}
		}
		// Each call creates a new task because an AsyncTask instance can be executed only once.
		// requestId is not passed to the task.
		new PostFormTask(url, body.toString()).execute();
	}

	private class PostFormTask extends AsyncTask<Void, Void, Integer> {
		private final String url;
		private final String body;
		/**
		 * Written in doInBackground and read in onPostExecute. It stays null when the request
		 * fails before the body is read.
		 */
		private String text;

		PostFormTask(String url, String body) {
			this.url = url;
			this.body = body;
		}

		@Override
		protected Integer doInBackground(Void... values) {
			try {
				HttpPost post = new HttpPost(url);
				if (null != httpParams) {
					post.setParams(httpParams);
				}
				// The body is encoded with the configured charset. An unsupported charset name
				// throws an exception that the general handler below reports as -1.
				StringEntity entity = new StringEntity(body, Constants.CHARSET_NAME);
				entity.setContentType("application/x-www-form-urlencoded; charset=" + Constants.CHARSET_NAME);
				post.setEntity(entity);
				HttpResponse response = httpClient.execute(post);
				// 读完应答以释放连接
				text = EntityUtils.toString(response.getEntity(), Constants.CHARSET_NAME);
				// The body has already been read at this point, so a non-200 reply still hands its
				// text to the callback along with the failure code.
				if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
					return Constants.RESULT_CODE_NEG1;
				}
				return 0;
			} catch (ConnectTimeoutException e) {
				// Both connect and read timeouts are caught before the general Exception handler,
				// so they map to the timeout code instead of -1.
				return Constants.RESULT_CODE_NEG2;
			} catch (SocketTimeoutException e) {
				return Constants.RESULT_CODE_NEG2;
			} catch (Exception e) {
				e.printStackTrace();
				return Constants.RESULT_CODE_NEG1;
			}
		}

		@Override
		protected void onPostExecute(Integer statusCode) {
			// Runs on the main thread, so the callback can update views directly. text is null
			// here if no response body was read.
			callback.onResultText(statusCode, url, text);
		}
	}
}
