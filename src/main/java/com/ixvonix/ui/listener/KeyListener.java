/*
 * Called when key exchange has finished; it carries no data.
 */
package com.ixvonix.ui.listener;

/**
 * 密钥交换完成的回调
 */
public interface KeyListener {

	void onKeyReady();
}
