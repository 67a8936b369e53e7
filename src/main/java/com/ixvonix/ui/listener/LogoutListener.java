/*
 * Two outcomes of a logout request, each given the server's result text.
 */
package com.ixvonix.ui.listener;

/**
 * 退出登录的回调，参数为服务端返回的 result
 */
public interface LogoutListener {

	void onSuccess(String result);

	void onFailure(String result);
}
