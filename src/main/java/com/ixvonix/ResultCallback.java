package com.ixvonix;

/**
 * 网络请求结果回调。statusCode：0 成功，-1 失败，-2 超时，-3 取消；key 为请求的 URL。
 */
public interface ResultCallback {

	void onResult(Integer statusCode, String key);

	void onResultText(Integer statusCode, String key, String text);

	void onResultBytes(Integer statusCode, String key, byte[] data);
}
